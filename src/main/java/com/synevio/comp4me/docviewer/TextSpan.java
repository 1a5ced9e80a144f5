/*
 * An inline run of the shared page text, given as a start and length into a StringBuffer, drawn in
 * one font and color and optionally acting as a link. paint starts at startPoint, wraps words
 * within the parent column using findLineBreak, hands each line to drawSegment, and stores where
 * it finished in endPoint. drawSegment is the hook that SearchSpan overrides. A nonzero actionType
 * gives the span a background box, which is grey when the span is the selected element. open asks
 * for confirmation and then passes a web address or tel: URI to the platform.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Navigator;
import com.fenvedex.j2megui.common.Point;
import com.synevio.comp4me.ConfirmAlert;
import com.synevio.comp4me.Resources;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class TextSpan extends BaseSelectableMarker implements InlineElement {

    private static Logger log = Logger.getLogger(TextSpan.class);

    // 0 none, 1 www link, 2 http link, 3 phone number
    protected int actionType = 0;

    /**
     * This is the buffer passed in, not a copy; start and length index into it.
     */
    protected StringBuffer text = null;

    /**
     * paint starts from startPoint and records where it finished in endPoint.
     */
    protected Point startPoint = null;
    protected Point endPoint = null;

    protected int start = -1;
    protected int length = -1;

    protected int color;

    public TextSpan(LayoutNode parent, int fontIndex, StringBuffer src, int start, int length, int color) {
        super(parent);
        this.text = src;
        this.start = start;
        this.length = length;
        this.color = color;
        this.fontIndex = fontIndex;
        this.actionType = 0;
    }

    /**
     * Keeps the same buffer, range, font and color, but does not carry over actionType or the
     * points.
     */
    public TextSpan copy() {
        return new TextSpan(parent, fontIndex, text, start, length, color);
    }

    /**
     * Returns a SearchSpan over the same range that keeps this span's start and end points, so it
     * paints in the same place. SearchSpan.paint uses it to continue a match into the next span.
     */
    public SearchSpan split() {

        SearchSpan result = new SearchSpan(parent, fontIndex, text, start, length, color);

        result.setEndPoint(this.endPoint);
        result.setStartPoint(this.startPoint);

        return result;
    }

    public void setActionType(int type) {
        this.actionType = type;
    }

    public void paint(Graphics gfx) {

        // A null Graphics runs the same wrapping without drawing and still updates endPoint.
        boolean draw = true;

        if (gfx == null) {
            draw = false;
        }

        Point writeHere = Point.copy(startPoint);

        // The cast requires the parent to be a PageColumn.
        float lineSpacing = ((PageColumn) parent).getLineSpacing();
        // With a 12-pixel font and a spacing of 1.5, lines advance 18 pixels.
        int lineHeight = (int) (getFont().getHeight() * lineSpacing);

        int marginX = parent.getPosX() + parent.getBorder() + parent.getMargin();
        int colWidth = parent.getContentWidth() - (2 * (parent.getBorder() + parent.getMargin()));

        // check if line starts with space, we will skip
        boolean lineStart = false;

        // Space left on the current line. It equals colWidth only when writeHere.x is at marginX,
        // the column's left edge.
        int lineLeft = ((marginX + colWidth) - writeHere.x);

        if (lineLeft == colWidth) {
            lineStart = true;
        }

        int currentStart = start;

        while (true) {

            // jump over space at the beginning
            if (lineStart) {
                // Leading spaces are not drawn at the start of a line.
                while (text.charAt(currentStart) == ' ' && currentStart < (start + length)) {
                    currentStart++;
                }
            }

            // evaluate the line length
            int lineBreak = findLineBreak(lineLeft, currentStart, lineStart);

            // following lines get the full column width
            lineLeft = colWidth;

            // the rest of the span fits on this line
            if (lineBreak == -1) {
                // Only the final piece advances x, so endPoint lands right after the last drawn
                // character.
                writeHere.x += drawSegment(gfx, writeHere.x, writeHere.y, currentStart, start + length, draw);
                // now return
                endPoint = writeHere;
                return;
            } else {
                // Draws up to the break, then moves to the left margin one line lower and
                // continues from the break index.
                drawSegment(gfx, writeHere.x, writeHere.y, currentStart, lineBreak, draw);
                writeHere.x = marginX;
                writeHere.y += lineHeight;
                currentStart = lineBreak;
                lineStart = true;
            }
        }
    }

    /**
     * find index at which the text should be broken to fit into the line
     *
     * @param lineLeft     how much space we have
     * @param runningStart where we should check it
     * @return index of line break, or -1 if the rest fits
     */
    protected int findLineBreak(int lineLeft, int runningStart, boolean isLineStart) {

        // last remembers the most recent space, hyphen or slash, after which a break may fall.
        int last = -1;
        int width = 0;
        int result = -1; // means we reached end

        int maxLength = start + length;

        for (int i = runningStart; i < maxLength; i++) {

            char c = text.charAt(i);

            width += getFont().charWidth(c);

            if (c == ' ' || c == '-' || c == '/') {
                last = i;
            }

            // hooray, we got length
            if (width >= lineLeft) {

                // if we still take space, so lets clip on last known
                if (last > runningStart) {
                    // Example: in "ab cd" with room for four characters, the space at index 2
                    // gives a break at 3, so "ab " stays on this line and "cd" moves to the next.
                    result = last + 1; // advance after this char
                } else {
                    // With no break point, a line start cuts the word at the overflowing character
                    // i. Mid-line, runningStart is returned, so nothing is drawn on this line and
                    // the piece moves down.
                    if (isLineStart) {
                        result = i; // even if this fragment will not fit on page, let's return something
                    } else {
                        result = runningStart; // no text here
                    }
                }

                break;
            }
        }

        return result;
    }

    /**
     * Treats runningStart..runningEnd as one horizontal run and returns its pixel width whether or
     * not it is drawn; paint uses the width to advance x.
     */
    protected int drawSegment(Graphics gfx, int x, int y, int runningStart, int runningEnd, boolean draw) {

        int segLength = runningEnd - runningStart;

        char arr[] = new char[segLength];
        text.getChars(runningStart, runningEnd, arr, 0);

        int actualWidth = getFont().charsWidth(arr, 0, arr.length);

        if (draw) {

            Font f = getFont();

            // -getTranslateY() is taken as the top of the visible band and the clip height as its
            // extent. Lines outside the band are measured but not drawn.
            int maxY = -gfx.getTranslateY();
            int maxH = gfx.getClipHeight();

            if (y + f.getHeight() > maxY && y < maxY + maxH) {

                int bg = 0xffffff;
                int fg = this.color;

                gfx.setFont(f);

                // A link span gets a background box: white normally, and grey with black text when
                // it is the selected element. Plain spans draw only text.
                if (actionType != 0) {
                    if (PageElement.selected == this) {
                        bg = 0xCCCCCC;
                        fg = 0x000000;
                    }

                    gfx.setColor(bg);
                    gfx.fillRect(x, y - 1, actualWidth, this.getFont().getHeight() + 2);
                }

                gfx.setColor(fg);
                gfx.drawChars(arr, 0, arr.length, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        return actualWidth;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Debug text giving the span's index in its parent and its characters.
     */
    public String toString() {

        StringBuffer result = new StringBuffer();

        result.append("Inline at position ");
        result.append(parent.indexOfChild(this));
        result.append(" has value: [");

        for (int i = 0; i < length; i++) {
            result.append(text.charAt(start + i));
        }

        result.append("]");

        return result.toString();
    }

    public String getText() {

        StringBuffer result = new StringBuffer();

        for (int i = 0; i < length; i++) {
            result.append(text.charAt(start + i));
        }

        return result.toString();
    }

    public void open() {

        String prompt = Resources.getString("areYouSure.label");
        String heading = Resources.getString("application.title");

        switch (actionType) {
            case 1: {
                String target = "http://" + getText();
                ConfirmAlert alert = new ConfirmAlert(heading, prompt, null, AlertType.CONFIRMATION, Resources.getString("yes.label"), Resources.getString("no.label")) {
                    protected void onConfirm() {
                        MIDlet midlet = Navigator.getMidlet();
                        try {
                            // close the confirmation first
                            Navigator.pop();
                            midlet.platformRequest(message);
                        } catch (Throwable e) {
                            Navigator.showAlert(Resources.getString("error.label"), Resources.getString("operationFailed.msg"), 3000, AlertType.ERROR);
                        }
                    }
                };
                alert.setMessage(target);
                Navigator.push(alert);
                break;
            }

            case 2: {
                String target = getText();
                ConfirmAlert alert = new ConfirmAlert(heading, prompt, null, AlertType.CONFIRMATION, Resources.getString("yes.label"), Resources.getString("no.label")) {
                    protected void onConfirm() {
                        MIDlet midlet = Navigator.getMidlet();
                        try {
                            // close the confirmation first
                            Navigator.pop();
                            midlet.platformRequest(message);
                        } catch (Throwable e) {
                            Navigator.showAlert(Resources.getString("error.label"), Resources.getString("operationFailed.msg"), 3000, AlertType.ERROR);
                        }
                    }
                };
                alert.setMessage(target);
                Navigator.push(alert);
                break;
            }

            case 3: {
                // Example: "+44(20)71" becomes "tel:+442071".
                String target = "tel:" + stripNonDigits(getText());
                ConfirmAlert alert = new ConfirmAlert(heading, prompt, null, AlertType.CONFIRMATION, Resources.getString("yes.label"), Resources.getString("no.label")) {
                    protected void onConfirm() {
                        MIDlet midlet = Navigator.getMidlet();
                        try {
                            // close the confirmation first
                            Navigator.pop();
                            midlet.platformRequest(message);
                        } catch (Throwable e) {
                            Navigator.showAlert(Resources.getString("error.label"), Resources.getString("operationFailed.msg"), 3000, AlertType.ERROR);
                        }
                    }
                };
                alert.setMessage(target);
                Navigator.push(alert);
                break;
            }
        }
    }

    /**
     * Removes every character except digits and '+'. i steps back after each deletion so the
     * character that shifts into place is also checked.
     */
    private static String stripNonDigits(String src) {

        StringBuffer buff = new StringBuffer(src);

        for (int i = 0; i < buff.length(); i++) {
            char c = buff.charAt(i);
            if ((c >= '0' && c <= '9') || c == '+') {
            } else {
                buff.deleteCharAt(i);
                i--;
            }
        }

        return buff.toString();
    }

    /**
     * The start and end points follow the text flow rather than forming a bounding box, so a
     * wrapped span's end can lie left of its start.
     */
    public Point getTopLeft() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public Point getBottomRight() {
        return endPoint;
    }

    public void setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
    }

    public int getActionType() {
        return actionType;
    }
}
