package com.fenvedex.j2megui.common;

/**
 * Instances of this class represent a rectangular region
 * specified by a position (x, y) in 2D space and a dimension
 * [width, height]. <br>
 * The fields x, y, width and height are accessible directly.
 *
 */
public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;


    public Rectangle(int x, int y, int width, int height) {
        this.x      = x;
        this.y      = y;
        this.width  = width;
        this.height = height;
    }


    /**
     * Corners may come in any order: (5, 8) and (2, 3) give x=2, y=3, width=3, height=5.
     */
    public Rectangle(Point start, Point end) {
        if ((start == null) || (end == null)) {
            throw new NullPointerException("You must specify all constructor parameters!");
        } else {
            x      = Math.min(start.x, end.x);
            y      = Math.min(start.y, end.y);
            width  = Math.abs(start.x - end.x);
            height = Math.abs(start.y - end.y);
        }
    }


    /**
     * Indicates if this rectangle instance overlaps the
     * given rectangle. This method returns <code>true</code>
     * if the given rectangle overlaps this region and <code>false</code>
     * if there is no overlap or either rectangle is empty.
     *
     * @param other the rectangle to check for overlapping
     * @return true if there is overlapping, otherwise false
     */
    public boolean intersects(Rectangle other) {
        final int AW = this.width;
        final int AH = this.height;
        final int BW = other.width;
        final int BH = other.height;

        // only check rectangles with an area
        if ((BW <= 0) || (BH <= 0) || (AW <= 0) || (AH <= 0)) {
            return false;
        }

        final int AX = this.x;
        final int AY = this.y;
        final int BX = other.x;
        final int BY = other.y;

        // right and bottom edges; the "< own start" tests catch overflow
        final int BR = BW + BX;
        final int BB = BH + BY;
        final int AR = AW + AX;
        final int AB = AH + AY;

        // Touching edges do not count: A over x 0..10 and B starting at x 10 give AR=10, not above
        // BX=10. A right or bottom edge that wraps past Integer.MAX_VALUE falls below its start
        // and is treated as reaching to infinity.
        return ((BR < BX) || (BR > AX))
            && ((BB < BY) || (BB > AY))
            && ((AR < AX) || (AR > BX))
            && ((AB < AY) || (AB > BY));
    }



    /**
     * Returns a String representation of this rectangle object.
     * 
     * @return a String representation of this rectangle object
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Rectangle: (");
        sb.append(x);
        sb.append(", ");
        sb.append(y);
        sb.append(", ");
        sb.append(width);
        sb.append(", ");
        sb.append(height);
        sb.append(")");

        return sb.toString();
    }
}
