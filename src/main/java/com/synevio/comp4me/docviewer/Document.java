/*
 * Root of the page layout tree: it holds text pages as children, tracks a load state that decides
 * what paint draws, and renders the current page with a scroll bar beside it. It has no parent, so
 * its position comes from the rectangle given to setBaseLine, which must be called before layout
 * or the position getters run. paint reads the clip, lays out lazily through ensureLayout, then
 * draws the current page and the scroll bar. While the current page is not yet closed, or the
 * state is 2, it draws a pulsing message instead. State changes and newly added children are
 * reported through fireEvent.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Point;
import com.fenvedex.j2megui.common.Rectangle;
import com.fenvedex.j2megui.util.GraphicsUtils;
import com.synevio.comp4me.Resources;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents instance of one document.
 */
public class Document extends LayoutNode {
    
    /** Logger. */
    private static Logger log =
        Logger.getLogger(Document.class);

    /** Name. */
    private String name = null;
    /** Loading label. */
    private String loadingText = Resources.getString("loading.label");

    /** Document info: name and value pairs. */
    protected Vector documentInfo = null;

    /**
     * Colour of the loading message; drawMessage moves it by Theme.SHADE_STEP on each call,
     * between SHADE_MIN and SHADE_MAX, and brightening gives the direction.
     */
    private int shade = 0;
    private boolean brightening = true;

    /** Current state. */    
    private int state = 0;
    
    /**
     * Page that is shown and scrolled; when it is null, getCurrent falls back to the first child
     * and keeps it.
     */
    private TextPage current = null;

    /**
     * Constructor.
     * 
     * @param name name
     * @param image image
     */
    public Document(final String name, final Image image) {
        // A document has no parent, which is why getPosX and getPosY are overridden here to read
        // bounds instead of asking a parent.
        super(null);

        this.name = name;
        // LayoutNode leaves children null, and addChild, getContentHeight and the child getters
        // need the list to exist.
        children = new Vector();
    }
    
    public void onLoad() {
    }

    /**
     * @return name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return document info
     */
    public Vector getDocumentInfo() {
        return documentInfo;
    }
    
    /**
     * Returns the cached page, or caches the first child as the current one; the cast requires
     * every child to be a TextPage. Returns null only when there are no children.
     */
    public TextPage getCurrent() {
        if (current != null) {
            return current;
        }
        PageElement e = getFirstChild();
        if (e != null) {
            current = (TextPage) e;
            return current;
        }
        return null;
    }
    
    public void setCurrent(final TextPage cur) {
        this.current = cur;
    }

    /**
     * @param g g
     */
    private void drawBackground(final Graphics g) {
        GraphicsUtils.fillRect(g,
            clip, 13421772);
    }
    
    /**
     * @return State.
     */
    public int getState() {
        return state;
    }

    /**
     * Sets new State.
     * 
     * @param newState newState
     */
    protected synchronized void setState(final int newState) {
        // Only 0 to 6 are accepted, although paint throws for 5 because it handles only 0, 1, 2,
        // 3, 4 and 6.
        if (newState < 0 || newState > 6) {
            throw new IllegalArgumentException(
                "Unsupported document state!");
        }
        
        // Only states 6, 1, 4 and 2 fire an event; states 0, 3 and 5 change the value silently.
        state = newState;
        if (state == 6) {
            fireEvent(new DocumentBase());
        } else if (state == 1) {
            fireEvent(new PlaceholderElement());
        } else if (state == 4) {
            fireEvent(new ParseErrorEvent());
        } else if (state == 2) {
            fireEvent(new LoadingPage());
        }
    }

    public void cancel() {
        // Cancelling puts the document in state 1, in which paint draws nothing.
        setState(1);
    }

    /**
     * @param top top point of a view area
     * @param bottom bottom point of the view area
     */
    public void setBaseLine(final Point top, final Point bottom) {
        if (top == null || bottom == null) {
            throw new NullPointerException(
                "You must set document base line.");
        }

        // This rectangle is what layout, getPosX and getPosY read, so nothing can be laid out
        // before this call.
        bounds = new Rectangle(top, bottom);
    }

    /**
     * @param g Graphics
     */
    public void drawScrollbar(final Graphics g) {

        final int marginRight = 2;
        final int marginVertical = 1;
        
        // also the minimum height of the scroll indicator
        final int visibleWidth = 3;
        // The track sits 2 pixels inside the right clip edge and runs from 1 pixel below the clip
        // top to 2 pixels above its bottom.
        final int trackX = clip.x
            + clip.width - marginRight;
        final int trackY = clip.y + marginVertical;
        final int trackHeight = clip.height - 3;
        final int maxY = trackY + trackHeight;

        g.setColor(0);
        g.setStrokeStyle(Graphics.SOLID);
        
        // draw scroll track
        g.drawLine(
            trackX,
            trackY,
            trackX,
            maxY);
        
        // draw scroll indicator
        final int contentHeight = getContentHeight();
        // The indicator is drawn only when the content is at least as tall as the clip; shorter
        // content shows the bare track.
        if (clip.height <= contentHeight) {

            LayoutNode child;
            TextPage current = getCurrent();
            if (current != null) {

                // Walks the children from the first until it reaches the current page, so the
                // current page must be in children or elementAt runs past the end and throws.
                long before = 0;
                // sum heights of the pages above the current one
                for (int i = 0;
                        (child = (LayoutNode) children.elementAt(i)) != current;
                        i++) {
                    before += child.getContentHeight();
                }
                
                // The indicator top maps the scroll position, meaning the pages above plus the
                // static clip's y offset, onto the track. Example: clip.y 0 and clip height 103
                // give trackY 1 and trackHeight 100; with content height 400, 200 above and an
                // offset of 50, startY is 1 + 250 * 100 / 400 = 63 after integer division, and the
                // height is 100 * 100 / 400 = 25.
                final int startY = (int) (trackY
                    + (before + PageElement.clip.y) 
                    * (trackHeight) / contentHeight);
                int height = (trackHeight)
                    * (trackHeight) / contentHeight;
                // A too short indicator is raised to visibleWidth, 3 pixels.
                if (height < visibleWidth) {
                    height = visibleWidth;
                }
                
                g.setColor(0);
                g.fillRect(
                    trackX - 1,
                    startY,
                    trackX + 1,
                    height);
                
                g.setColor(13421772);
                g.drawLine(
                    trackX,
                    startY + 1,
                    trackX,
                    startY + height - 2);
            }
        }
    }

    public void paint(final Graphics g) {        
        // The clip is refreshed on every paint; drawBackground, drawMessage and drawScrollbar all
        // read it.
        clip = GraphicsUtils.getClip(g);
        
        // States 0, 3 and 6 show the page; when there is no page at all, nothing is drawn.
        if (state == 6 || state == 3 || state == 0) {
            TextPage current = getCurrent();
            if (current == null) {
                return;
            } else if (!current.isClosed()) {
                drawBackground(g);
                drawMessage(g, loadingText);
                return;
            }
            // Layout runs before painting so that page positions are current.
            ensureLayout();
            drawBackground(g);
            current.paint(g);
            // When nothing is selected, the item DocumentMarkerRegistry.first returns becomes the
            // selection and is painted again on top of the page. The page paint just above is what
            // adds items to the registry.
            if (PageElement.selected == null) {
                PageItem item = DocumentMarkerRegistry.first();
                if (item != null) {
                    PageElement.selected = (PageElement) item;
                    PageElement.selected.paint(g);
                }
            }
            drawScrollbar(g);
        } else if (state == 2) {
            drawBackground(g);
            drawMessage(g, loadingText);
        } else if (state != 4 && state != 1) {
            throw new IllegalStateException(
                "Illegal document state! State = " + state);
        }
    }

    /**
     * @param g g
     * @param message message
     */
    private void drawMessage(final Graphics g, final String message) {
        // Each call moves the shade one step, so the message pulses only as often as paint runs.
        // From 0 it climbs by 0x222222 and reaches 0xAAAAAA after five calls; the sixth overshoots
        // to 0xCCCCCC, is clamped back to 0xAAAAAA and turns the direction downward.
        if (brightening) {
            shade += Theme.SHADE_STEP;
        } else {
            shade -= Theme.SHADE_STEP;
        }
        if (shade > Theme.SHADE_MAX) {
            brightening = false;
            shade = Theme.SHADE_MAX;
        } else if (shade < Theme.SHADE_MIN) {
            brightening = true;
            shade = Theme.SHADE_MIN;
        }
        
        GraphicsUtils.fillRect(g,
            clip, 13421772);
        g.setColor(shade);
        g.setFont(Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The text is centred horizontally, with its top a third of the way down the clip.
        g.drawString(message, 
            clip.x + clip.width / 2,
            clip.y + clip.height / 3,
            Graphics.TOP | Graphics.HCENTER);
    }

    protected void layout() {
        
        final int margin = getMargin();
        final int border = getBorder();

        // With margin 0 and border 1 the content width is the bounds width minus 5; for example,
        // 240 gives 235.
        contentWidth = bounds.width - 2 * (margin + border) - 3;

        posY = bounds.y;

        dirty = false;
        
        final TextPage current = getCurrent();
        // Height is measured only when the current page is closed; otherwise contentHeight and
        // bottomY keep their earlier values. Because dirty is already cleared, an open page is not
        // measured again until the document is invalidated or a child is added.
        if (current.isClosed()) {
            contentHeight =
                current.getBottomY() + border + margin;
            bottomY = posY + contentHeight
                    + 2 * (border + margin);
        }
    }

    /**
     * Unlike LayoutNode.addChild, a duplicate leaves dirty unchanged and fires no event; a new
     * child marks the layout dirty and is announced with an ElementRef event.
     */
    public boolean addChild(final PageElement child) {
        if (children.contains(child)) {
            return false;
        }
        dirty = true;

        children.addElement(child);
        fireEvent(new ElementRef(child));
        return true;
    }

    /**
     * Position comes straight from bounds, without triggering layout as the base getter does.
     */
    public int getPosY() {
        return bounds.y;
    }

    /**
     * @return this object border
     */
    public int getBorder() {
        return 1;
    }

    /**
     * @return this object magin
     */
    public int getMargin() {
        return 0;
    }    

    public int getPosX() {
        return bounds.x;
    }

    /**
     * Always sums the children's heights and never returns the contentHeight that layout stores;
     * that stored value is read through getBodyHeight.
     */
    public int getContentHeight() {
        int h = 0;

        for (int idx = 0; idx < children.size(); idx++) {
            LayoutNode page = (LayoutNode) children.elementAt(idx);
            h += page.getContentHeight();
        }

        return h;
    }
}
