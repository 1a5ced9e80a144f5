/*
 * Draws a text span with a search match highlighted as white text on black. The match is a
 * character range in the shared buffer, set through setSearchStart and setSearchLength before
 * painting. paint runs the inherited line-wrapping paint, which calls the overridden drawSegment
 * once per wrapped line. If the match runs past this span's end, paint then copies the following
 * span from the parent column into a new SearchSpan and paints that as well. drawSegment also
 * records the y of the line where the match begins, which getLineY returns.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;

import javax.microedition.lcdui.Graphics;

public class SearchSpan extends TextSpan {

    private static Logger log = Logger.getLogger(SearchSpan.class);

    /**
     * The match range uses absolute buffer offsets, the same coordinates as start and length, and
     * is -1 until it is set.
     */
    private int searchStart = -1;
    private int searchLength = -1;

    /**
     * Y of the line that holds the first matched character; it stays -1 if this span never draws
     * that character.
     */
    private int lineY = -1;

    public SearchSpan(LayoutNode parent, int fontIndex, StringBuffer src, int start, int length, int color) {
        super(parent, fontIndex, src, start, length, color);
    }

    public void paint(Graphics gfx) {
        super.paint(gfx);
        // if the match continues past this span, paint the next span too
        if (start + length < searchStart + searchLength) {
            TextSpan next = ((PageColumn) parent).getItemAt(start + length);
            if (next != null) {
                // split builds a SearchSpan with the next span's text, font, color and points, and
                // leaves that span as it was.
                SearchSpan copy = next.split();
                copy.setSearchStart(searchStart);
                copy.setSearchLength(searchLength);
                copy.paint(gfx);
            }
        }
    }

    /**
     * Draws only the matched part of runningStart..runningEnd, chosen from four overlap cases. It
     * returns the width of the whole segment whenever the segment overlaps the match, and 0 when
     * it does not. Characters outside the match are not drawn by this method.
     */
    protected int drawSegment(Graphics gfx, int x, int y, int runningStart, int runningEnd, boolean draw) {

        if ((runningStart <= searchStart) && (searchStart < runningEnd)) {
            lineY = y;
        }

        int bg = 0x000000;
        int fg = 0xffffff;
        int actualWidth = 0;

        // Case 1, the match covers the whole segment: with a match at 5..15 and a segment at
        // 8..12, all four characters are highlighted.
        if (searchStart <= runningStart && searchStart + searchLength >= runningEnd) {
            int segLength = runningEnd - runningStart;
            char arr[] = new char[segLength];
            text.getChars(runningStart, runningEnd, arr, 0);
            actualWidth = getFont().charsWidth(arr, 0, arr.length);
            if (draw) {
                gfx.setFont(getFont());
                gfx.setColor(bg);
                // The box reaches one pixel above and one below the font height.
                gfx.fillRect(x, y - 1, actualWidth, this.getFont().getHeight() + 2);
                gfx.setColor(fg);
                gfx.drawChars(arr, 0, arr.length, x, y, Graphics.TOP | Graphics.LEFT);
            }
        } else if (searchStart <= runningStart && searchStart + searchLength < runningEnd && searchStart + searchLength > runningStart) {
            int segLength = runningEnd - runningStart;
            char arr[] = new char[segLength];
            text.getChars(runningStart, runningEnd, arr, 0);
            actualWidth = getFont().charsWidth(arr, 0, arr.length);
            if (draw) {
                int skip = 0;
                int pieceLength = (searchStart + searchLength) - runningStart;
                int markedWidth = getFont().charsWidth(arr, skip, pieceLength);
                gfx.setFont(getFont());
                gfx.setColor(bg);
                gfx.fillRect(x, y - 1, markedWidth, this.getFont().getHeight() + 2);
                gfx.setColor(fg);
                gfx.drawChars(arr, skip, pieceLength, x, y, Graphics.TOP | Graphics.LEFT);
            }
        } else if (searchStart > runningStart && searchStart + searchLength < runningEnd) {
            int segLength = runningEnd - runningStart;
            char arr[] = new char[segLength];
            text.getChars(runningStart, runningEnd, arr, 0);
            actualWidth = getFont().charsWidth(arr, 0, arr.length);
            if (draw) {
                int skip = getFont().charsWidth(arr, 0, searchStart - runningStart);
                int pieceLength = this.searchLength;
                int markedWidth = getFont().charsWidth(arr, searchStart - runningStart, pieceLength);
                gfx.setFont(getFont());
                gfx.setColor(bg);
                gfx.fillRect(x + skip, y - 1, markedWidth, this.getFont().getHeight() + 2);
                gfx.setColor(fg);
                gfx.drawChars(arr, searchStart - runningStart, pieceLength, x + skip, y, Graphics.TOP | Graphics.LEFT);
            }
        } else if ((searchStart > runningStart) && (searchStart < runningEnd) && (searchStart + searchLength >= runningEnd)) {
            int segLength = runningEnd - runningStart;
            char arr[] = new char[segLength];
            text.getChars(runningStart, runningEnd, arr, 0);
            actualWidth = getFont().charsWidth(arr, 0, arr.length);
            if (draw) {
                int skip = getFont().charsWidth(arr, 0, searchStart - runningStart);
                int start = searchStart - runningStart;
                int pieceLength = runningEnd - searchStart;
                int markedWidth = getFont().charsWidth(arr, start, pieceLength);
                gfx.setFont(getFont());
                gfx.setColor(bg);
                gfx.fillRect(x + skip, y - 1, markedWidth, this.getFont().getHeight() + 2);
                gfx.setColor(fg);
                gfx.drawChars(arr, start, pieceLength, x + skip, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Stays 0 when none of the four cases applied.
        return actualWidth;
    }

    public void setSearchLength(int searchLength) {
        this.searchLength = searchLength;
    }

    public void setSearchStart(int searchStart) {
        this.searchStart = searchStart;
    }

    public int getLineY() {
        return this.lineY;
    }

    public String toString() {
        return "SearchPiece...";
    }
}
