package com.fenvedex.j2megui.common;

/**
 * Instances of this class represent a point specified
 * by a position (x, y) in 2D space.
 *
 */
public class Point {

    public int x;
    public int y;


    /**
     * A new point starts at the origin (0, 0).
     */
    public Point() {
        this.x = 0;
        this.y = 0;
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }


    /**
     * Returns a separate Point, so later changes to one do not affect the other; p must not be
     * null.
     */
    public static Point copy(Point p) {
        return new Point(p.x, p.y);
    }


    /**
     * Returns a String representation of this point
     *
     * @return a String representation of this point's position
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Point = [");
        sb.append(x);
        sb.append(", ");
        sb.append(y);
        sb.append("]");
        return sb.toString();
    }
}
