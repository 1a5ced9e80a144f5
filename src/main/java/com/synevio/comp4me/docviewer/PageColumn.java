/*
 * A column of text spans laid out one after another. Its paint serves two passes: layout calls it
 * with a null Graphics to place each span at the previous span's bottom right and measure the
 * column height. A real paint skips spans outside the static clip, registers the fitting spans
 * that carry an action type, and draws the rest. replaceRange splits spans at two text offsets and
 * merges the covered spans into one that carries an action type, and getItemAt finds the span
 * holding an offset. Nothing is painted or measured until show is called.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Point;
import com.fenvedex.j2megui.common.Rectangle;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Lightweight column.
 *
 */
public class PageColumn extends LayoutNode {
    
    /** Logger. */
    private static Logger log =
        Logger.getLogger(PageColumn.class);
    
    /**
     * Until show is called, paint returns at once, so layout leaves contentHeight at -1 and
     * getContentHeight estimates 50 pixels per child.
     */
    private boolean visible = false;
    /** to recalculate bottomY */
    private static int trailingGap = 5;
    /** to align to the top */
    private static int topGap = 0;

    /**
     * Constructor.
     * 
     * @param newParent newParent
     * @param fontIndex fontIndex
     */
    public PageColumn(final LayoutNode newParent,
                      final int fontIndex) {
        super(newParent);

        this.fontIndex = fontIndex;

        children = new Vector();
        contentHeight = -1;
    }

    /** {@inheritDoc} */
    public void invalidate() {
        // Only this node is marked; its spans are re-placed on every layout pass anyway.
        dirty = true;
    }

    public void show() {
        visible = true;
    }

    /**
     * @return Line spaceing
     */
    public float getLineSpacing() {
        return 1.4F;
    }

    /** {@inheritDoc} */
    public boolean replaceRange(final int startOffset,
                                final int endOffset,
                                final int actionType) {

        TextSpan startTextSpan = null;
        TextSpan endTextSpan = null;
        TextSpan span = null;
        
        int length;
        int offset;

        // Offsets outside the range from the first span's start to the last span's end are
        // rejected; an empty column skips this check and then finds no spans.
        if (children.size() != 0) {
            if (startOffset
                    < ((TextSpan) getFirstChild())
                        .getStart()) {
                return false;
            }

            if (endOffset
                > (((TextSpan) getLastChild())
                    .getStart()
                    + ((TextSpan) getLastChild())
                        .getLength())) {
                return false;
            }
        }

        for (int i = 0; i < children.size(); i++) {
            span = (TextSpan) children
                .elementAt(i);

            offset = span.getStart();
            length = span.getLength();

            // A span beginning exactly at startOffset is used as the start as is, while a span
            // straddling it is split. The tail copy is inserted after it and examined on the next
            // iteration, which is why continue skips the end check for the head.
            if (startTextSpan == null) {
                if (offset == startOffset) {
                    startTextSpan = span;

                } else {
                    if (offset < startOffset
                        && offset + length > startOffset) {
                        startTextSpan = span.copy();
                        span.setLength(startOffset - offset);
                        startTextSpan.setStart(startOffset);
                        startTextSpan.setLength(
                            length + offset - startOffset);
                        insertChild(startTextSpan, i + 1);
                    }
                    continue;
                }
            }

            if (endTextSpan != null) {
                break;
            } else if (offset + length == endOffset) {
                endTextSpan = span;
                break;
            } else if (offset < endOffset && offset + length > endOffset) {
                //  split into 2 parts
                endTextSpan = span.copy();
                span.setStart(endOffset);
                span.setLength(
                    length - (endOffset - offset));
                endTextSpan.setLength(
                    endOffset - offset);
                insertChild(endTextSpan, i);
                // When the exact start span also straddles the end, its head copy now covers the
                // range and becomes the start. Example: a single span 0-30 with the range 0 to 10
                // leaves 0-10 as both start and end.
                if (span == startTextSpan) {
                    startTextSpan = endTextSpan;
                }
                break;
            }
        }

        
        // The start span is stretched to the end span's end, and the spans after it up to and
        // including the end span are removed. Example: spans 0-10, 10-20 and 20-30 with the range
        // 5 to 25 become 0-5, 5-25 and 25-30, and 5-25 takes the action type.
        if (startTextSpan != null && endTextSpan != null) {
            int startIndex = indexOfChild(startTextSpan);
            int endIndex = indexOfChild(endTextSpan);

            startTextSpan.setLength(
                       endTextSpan.getStart()
                    + endTextSpan.getLength()
                    - startTextSpan.getStart());

            for (int i = endIndex; i > startIndex; i--) {
                children.removeElementAt(i);
            }
            
            startTextSpan.setActionType(actionType);

            return true;
        } else {
            return false;
        }
    }

    /** {@inheritDoc} */
    public TextSpan getItemAt(
            final int offset) {

        BaseSelectableMarker item;
        TextSpan textSpan;
        
        for (int i = 0; i < children.size(); i++) {
            item = (BaseSelectableMarker) getChild(i);
            if (item instanceof TextSpan) {
                textSpan = (TextSpan) item;
                // The start is inclusive and the end exclusive, so offset 10 falls in a span
                // starting at 10, not in one ending there.
                if (offset >= textSpan.getStart() 
                    && offset < textSpan.getStart()
                            + textSpan.getLength()) {
                    return textSpan;
                }
            }
        }

        return null;
    }

    public void paint(final Graphics g) {
        
        if (!visible) {
            return;
        }

        Rectangle clip = null;
        if (g != null) {
            // Drawing uses the shared PageElement.clip, not the clip of the Graphics.
            clip = PageElement.clip;
        }
        
        final int border =  getBorder();
        final int margin = getMargin();

        final int itemx = getPosX() + border + margin;
        final int itemy = getPosY() + border + margin + topGap;

        Point currentPoint = new Point(itemx,itemy);
        
        BaseSelectableMarker marker;
        TextSpan item;
        for (int i = 0; i < children.size(); i++) {
            marker = (BaseSelectableMarker) children.elementAt(i);
            if (!(marker instanceof TextSpan)) {
                continue;
            }
            item = (TextSpan) marker;
            
            
            if (g != null) {
                // A span's vertical extent runs from its top to its bottom right point plus one
                // font height.
                final int start = item.getTopLeft().y;
                final int end = item.getBottomRight().y
                    + item.getFont().getHeight();

                final int s = clip.y;
                final int e = clip.y + clip.height;
                
                if (end < s) {
                    continue;
                }

                // The break relies on the children being in top-to-bottom order, as the layout
                // pass places them.
                if (start > e) {
                    // remaining items are below the clip
                    break;
                }
                
                // Only spans with a nonzero action type can be selected; they are registered when
                // strictly inside the clip or extending past both of its edges.
                if (item.getActionType() != 0) {
                    
                    // selecting mode
                    if ((start < e && start > s
                            && end < e && end > s)
                        || (start < s && end > e)) {
                        
                        DocumentMarkerRegistry.add(item);
                    }
                }

                item.paint(g);
            } else {
                // layout pass: place items one after another
                item.setStartPoint(currentPoint);
                // The span positions itself from the start point during this null paint, and its
                // bottom right becomes the next span's start.
                item.paint(g);
                currentPoint = item.getBottomRight();
            }
        }

        if (g == null) {
            // The height adds trailingGap plus one font height for the last span's line. Example:
            // itemy 10, last bottom right at y 100 and font height 12 give 100 + 5 + 12 - 10 =
            // 107.
            currentPoint.y += trailingGap;
            if (children.size() != 0) {
                currentPoint.y +=
                    ((PageElement) children.lastElement()).
                        getFont().getHeight();
            }
            contentHeight = currentPoint.y - itemy;
        }
    }

    /**
     * Destroys this object.
     */
    public void dispose() {

        // Spans are dropped without the recursive dispose of the base class.
        if (children != null) {
            children.removeAllElements();
            children = null;
        }
    }

    protected void layout() {

        dirty = false;

        final int margin = getMargin();
        final int border = getBorder();
        contentWidth = parent.getContentWidth() - 2 * (margin + border);

        // getPrevSibling searches the parent's list, so this column must already be added to its
        // parent.
        LayoutNode prev = (LayoutNode) getPrevSibling(this);

        if (prev != null) {
            posY = prev.getBottomY();
        } else {
            posY = parent.getPosY() + parent.getBorder() + parent.getMargin();
        }

        paint(null);

        // bottomY adds twice the border, 2 pixels, below the measured content.
        bottomY = posY + contentHeight + 2 * (border + margin);
    }

    public int getBorder() {
        return 1;
    }

    public int getPosX() {
        return parent.getPosX() + parent.getMargin() + parent.getBorder();
    }
    
    public int getContentHeight() {
        if (contentHeight != -1) {
            return contentHeight;
        }
        // Estimate of 50 pixels per span while the column is unmeasured.
        return children.size() * 50;
    }

    public int getMargin() {
        return 0;
    }
}
