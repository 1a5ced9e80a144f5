/*
 * A page block in the layout tree that owns the shared text buffer its columns index into.
 * Children can be added while the page is open, and each accepted child fires a ResultEvent. close
 * appends a newline, scans the text for web addresses and phone numbers, marks them in the
 * matching column, and fires EndMarker. Only a closed page lays out and paints. Layout sizes the
 * page from the parent width and the last child's bottom edge. Paint draws a framed white box with
 * a grey shadow, then each child whose bounds meet the shared clip rectangle.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextPage extends LayoutNode {

    private static Logger log = Logger.getLogger(TextPage.class);

    private int counter = 0;
    /**
     * Set by close. While it is false, paint and layout do nothing and addChild accepts children.
     */
    private boolean closed = false;

    // holds text
    private StringBuffer text = null;

    public TextPage(LayoutNode parent, StringBuffer element) {
        super(parent);
        this.children = new Vector();
        text = element;
    }

    public void paint(Graphics gfx) {

        // Nothing is drawn until close has run.
        if (!isClosed()) {
            return;
        }

        ensureLayout();

        // if we have border or margin, let's draw him
        drawBorder(gfx, getPosX() + getBorder() + getMargin(), this.posY + getBorder() + getMargin(), getContentWidth(), getBottomY() - getPosY() - (2 * (getBorder() + getMargin())));

        for (int i = 0; i < children.size(); i++) {

            LayoutNode child = (LayoutNode) children.elementAt(i);

            // Layout runs before the clip test, which reads the child's bounds.
            child.ensureLayout();

            if (clip.intersects(child.getBounds())) {
                child.paint(gfx);
            }
        }
    }

    /**
     * Grows the given content box outward by the margin on every side, fills it white, outlines it
     * in black, and adds a 2-pixel grey shadow below and to the right. Example with margin 2 and a
     * content box 100 wide at x 10: the box spans x 8 to 111, and the right shadow fills x 112 and
     * 113.
     */
    private void drawBorder(Graphics gfx, int x, int y, int width, int height) {

        gfx.setColor(0xffffff);

        // margin is around block, inner is inside with padding
        int px = x - this.getMargin();
        int py = y - this.getMargin();
        int w = width + (this.getMargin() * 2);
        int h = height + (this.getMargin() * 2);

        int drop = 2;

        gfx.fillRect(px, py, w, h);

        gfx.setStrokeStyle(Graphics.SOLID);
        gfx.setColor(0x000000);
        // Subtracting one from width and height keeps the outline inside the filled area.
        gfx.drawRect(px, py, w - 1, h - 1);

        gfx.setColor(0x999999);
        gfx.fillRect(px + drop, py + h, w, drop);
        gfx.fillRect(px + w, py + drop, drop, h);
    }

    /**
     * Asks each PageColumn child in order for the span at buffer offset pos and returns the first
     * hit, or null if no column holds that offset.
     */
    public TextSpan findSpanAt(int pos) {

        TextSpan result = null;

        // get text node
        for (int i = 0; i < children.size(); i++) {
            LayoutNode child = (LayoutNode) getChild(i);
            if (child instanceof PageColumn) {
                TextSpan span = ((PageColumn) child).getItemAt(pos);
                if (span != null) {
                    result = span;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * is page closed
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * close page, no more modifications allowed
     */
    public void close() {

        // The trailing newline is not a link character, so it ends any link or number run that
        // reaches the end of the text inside the scan loop.
        text.append('\n');

        // Link detection runs only on the first close.
        if (!closed) {
            detectLinks();
        }

        closed = true;

        // Listeners are notified after the links are marked.
        this.fireEvent(new EndMarker());
    }

    /**
     * marks www, http and phone number fragments of the text as links
     */
    public void detectLinks() {

        String value = text.toString().toLowerCase();

        // A small state machine: state says which kind of run is open, and start says where that
        // run began.
        int state = 0;
        int start = 0;
        int end = -1;

        // These values become span action types: TextSpan.open treats 1 as a bare www address, 2
        // as a full http URL and 3 as a phone number.
        final int ST_NONE = 0;
        final int ST_WWW = 1;
        final int ST_HTTP = 2;
        final int ST_CALL = 3;

        int length = value.length();

        for (int i = 0; i < length; i++) {

            char c = value.charAt(i);

            switch (state) {

                case ST_NONE: {

                    // A '+' or any digit opens a possible phone run; hasLongNumber decides whether
                    // it counts when the run ends.
                    if (c == '+' || (c >= '0' && c <= '9')) {

                        state = ST_CALL;
                        start = i;

                    } else {

                        // let's see if not URLs
                        if (c == 'h') {
                            if (value.startsWith("http://", i)) {
                                state = ST_HTTP;
                                start = i;
                                i += 6;
                            }
                        } else if (c == 'w') {
                            if (value.startsWith("www", i)) {
                                state = ST_WWW;
                                start = i;
                                i += 2;
                            }
                        }
                    }
                    break;
                }

                // Digits and parentheses continue the run, and any other character, including a
                // space or a hyphen, ends it. The run becomes a link only with more than five
                // digits: "+44(20)71" has 6 and is registered, while "12345" stays plain text.
                case ST_CALL: {
                    if (((c >= '0') && (c <= '9')) || (c == '(') || (c == ')')) {
                    } else {
                        end = i;
                        state = ST_NONE;
                        String sub = value.substring(start, end);
                        if (hasLongNumber(sub)) {
                            registerLink(start, end, ST_CALL);
                        }
                    }
                    break;
                }

                case ST_HTTP: {

                    // Letters, digits and the listed URL punctuation continue the link. The first
                    // other character, such as a space, a comma or a newline, ends it, with i as
                    // the exclusive end.
                    if (
                            ((c >= 'a') && (c <= 'z')) ||
                            ((c >= '0') && (c <= '9')) ||
                            (c == '-') || (c == '_') || (c == '.') || (c == '+') || (c == ';') || (c == ':') ||
                            (c == '@') || (c == '=') || (c == '/') || (c == '?') || (c == '&') || (c == '%') ||
                            (c == '~')) {
                    } else {
                        end = i;
                        state = ST_NONE;
                        registerLink(start, end, ST_HTTP);
                    }
                    break;
                }

                case ST_WWW: {

                    if (
                            ((c >= 'a') && (c <= 'z')) ||
                            ((c >= '0') && (c <= '9')) ||
                            (c == '-') || (c == '_') || (c == '.') || (c == '+') || (c == ';') || (c == ':') ||
                            (c == '@') || (c == '=') || (c == '/') || (c == '?') || (c == '&') || (c == '%') ||
                            (c == '~')) {
                    } else {
                        end = i;
                        state = ST_NONE;
                        registerLink(start, end, ST_WWW);
                    }
                    break;
                }
            }
        }

        // A run that is still open when the text ends is registered up to length.
        if (state != ST_NONE) {
            if (state == ST_CALL) {
                String sub = value.substring(start, end);
                if (hasLongNumber(sub)) {
                    registerLink(start, length, state);
                }
            } else {
                registerLink(start, length, state);
            }
        }
    }

    /**
     * check telephone numbers. we require more than five digits
     */
    private static boolean hasLongNumber(String value) {

        // Returns at the sixth digit. For example, "(01)2345" has six digits and returns true.
        int digits = 0;

        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= '0') && (c <= '9')) {
                digits++;
                if (digits > 5) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * replace text fragment in one of the columns
     */
    private void registerLink(int start, int end, int type) {
        // Offers the range to each PageColumn in child order and stops at the first one whose
        // replaceRange returns true; if none accepts it, nothing is marked.
        for (int i = 0; i < children.size(); i++) {
            PageElement element = (PageElement) children.elementAt(i);
            if (element instanceof PageColumn) {
                if (((PageColumn) element).replaceRange(start, end, type)) {
                    return;
                }
            }
        }
    }

    public String getText() {
        return this.text.toString();
    }

    /**
     * Only a closed page computes its size, and dirty is cleared only then. Example with parent
     * content width 200, border 0 and margin 2: contentWidth is 200 - 4 - 2 = 194.
     */
    protected void layout() {

        if (isClosed()) {

            dirty = false;

            contentWidth = parent.getContentWidth() - (2 * (getBorder() + getMargin())); // we take all the content width
            contentWidth -= 2; // putting some padding

            // The top edge sits just inside the parent's border and margin.
            posY = parent.getPosY() + parent.getBorder() + parent.getMargin();

            // find the maximum dimension
            LayoutNode peer = null;
            peer = (LayoutNode) this.getLastChild();

            // Without children the page gets a fixed 15-pixel body. For example, posY 10 gives
            // bottomY 10 + 15 + 2 + 2 + 2 = 31, and contentHeight 31 - 10 - 4 - 2 = 15.
            if (peer != null) {
                bottomY = peer.getBottomY();
                bottomY += 2; // padding 2
            } else {
                bottomY = posY + 15;
                bottomY += 2; // margin 2
                bottomY += 2; // padding 2
            }

            bottomY += 2; // more padding

            // calculate height
            contentHeight = bottomY - posY - 4; // content is the span from pos to bottom, less the margins
            contentHeight -= 2; //less padding
        }
    }

    /**
     * After the parent's cleanup the buffer reference is dropped, so getText, close and
     * detectLinks must not be called afterwards.
     */
    public void dispose() {
        super.dispose();
        text = null;
    }

    /**
     * The page has no border; the 2-pixel margin feeds both layout and the drawn frame.
     */
    public int getBorder() {
        return 0;
    }

    public int getMargin() {
        return 2;
    }

    /**
     * Throws IllegalStateException once the page is closed. A ResultEvent fires only when the
     * parent class accepts the child.
     */
    public boolean addChild(PageElement child) {
        if (isClosed())
            throw new IllegalStateException("You can't add object to closed page!");
        boolean result = super.addChild(child);
        if (result) {
            this.fireEvent(new ResultEvent());
        }
        return result;
    }
}
