/*
 * Base for nodes of the page layout tree, computing positions lazily. Each position or size getter
 * runs layout when the dirty flag is set or its value is still the -1 sentinel, and layout
 * implementations clear dirty. Adding or inserting a child, or invalidate, marks a node dirty so
 * that the next getter recalculates. Children sit in a Vector, and sibling queries search the
 * parent's list, so they need a parent. The horizontal position is likewise the parent's left edge
 * plus its margin and border, and dispose tears the subtree down recursively.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Rectangle;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Layout item.
 * 
 *
 */
public abstract class LayoutNode extends PageElement implements Spacing {
    
    /** Logger. */
    private static Logger log =
        Logger.getLogger(LayoutNode.class);

    /** Top position Y in body model. */
    protected int posY = -1;

    /** Bottom position Y in body model. */
    protected int bottomY = -1;

    /**
     * Indicates if layout should be recalculated.
     */
    protected boolean dirty = true;

    /** Body bounds. */
    protected Rectangle bounds = null;

    /** Children nodes. */
    protected Vector children = null;
    
    /** Content width. */
    protected int contentWidth = -1;
    
    /** Content height. */
    protected int contentHeight = -1;
    
    /**
     * Constructor.
     * 
     * @param newParent parent
     */
    public LayoutNode(final LayoutNode newParent) {
        super(newParent);
    }
    
    protected void ensureLayout() {
        if (dirty) {
            // layout has to clear dirty, or every getter call would lay out again.
            layout();
        }
    }
    
    /**
     * Makes this object corrupted. This will force to recalculate layout
     * when present.
     */
    public void invalidate() {
        // A node without a children list returns here, leaving its own dirty flag untouched;
        // ImagePage and PageColumn override this method.
        if (children == null) {
            return;
        }
        
        // Children are invalidated before this node, each one cast to LayoutNode, so every child
        // must be one.
        for (int i = 0; i < children.size(); i++) {
            ((LayoutNode) children.elementAt(i)).invalidate();
        }
        
        dirty = true;
    }

    /**
     * This method detroys all children elements recursively.
     */
    public void dispose() {
        if (children != null) {
            int childrenCount = children.size();

            for (int i = 0; i < childrenCount; i++) {
                ((LayoutNode) children.elementAt(i)).dispose();
            }

            // After disposal children is null, and getChild, getFirstChild and getLastChild then
            // return null.
            children.removeAllElements();
            children = null;
        }
    }

    /**
     * Layout work.
     * 
     * If this object is corrupted then calculate layout.
     */
    protected abstract void layout();

    /**
     * Gives height of this object
     * @return height
     */
    public int getBodyHeight() {
        // Each of these getters lays out on demand; once dirty is clear and the value is set, the
        // cached value is returned.
        if (dirty || contentHeight == -1) {
            layout();
        }
        
        return contentHeight;
    }

    /**
     * Gives position Y
     * of bottomY in the view model coordinates.
     * 
     * @return position_Y
     */
    public int getBottomY() {
        if (dirty || bottomY == -1) {
            layout();
        }
        
        return bottomY;
    }

    /**
     * Gives position Y
     * of top in the view model coordinates.
     * 
     * @return position_Y
     */
    public int getPosY() {
        if (dirty || posY == -1) {
            layout();
        }

        return posY;
    }

    /**
     * @return content width
     */
    public int getContentWidth() {
        if (dirty || contentWidth == -1) {
            layout();
        }
        return contentWidth;
    }
    
    /**
     * @return bounding rectangle
     */
    public Rectangle getBounds() {
        // A new rectangle is built on each call, its outer size being the content plus twice
        // margin and border; the getters used may run layout.
        bounds = new Rectangle(
            getPosX(),
            getPosY(),
            getContentWidth() + 2 * (getMargin() + getBorder()),
            getBodyHeight() + 2 * (getMargin() + getBorder()));

        return bounds;
    }

    public int getPosX() {
        // Nodes without a parent must override this, since it dereferences parent.
        return parent.getPosX() + parent.getMargin() + parent.getBorder();
    }
    
    public int getContentHeight() {
        // -1 means not measured; in that case the sum of the children's heights stands in.
        if (contentHeight != -1) {
            return contentHeight;
        }
        int h = 0;

        for (int idx = 0; idx < children.size(); idx++) {
            LayoutNode page = (LayoutNode) children.elementAt(idx);
            h += page.getContentHeight();
        }

        return h;
    }

    /** {@inheritDoc} */
    public boolean addChild(final PageElement child) {
        // dirty is set even when the child is already present and false is returned.
        dirty = true;

        if (children.contains(child)) {
            return false;
        }
        
        children.addElement(child);
        return true;
    }

    /**
     * Adds new child element.
     * @param child child
     * @param index index
     */
    public void insertChild(final PageElement child, final int index) {
        dirty = true;
        // Unlike addChild there is no duplicate check, and the index must lie between 0 and the
        // current size.
        children.insertElementAt(child, index);
    }

    /** {@inheritDoc} */
    public PageElement getChild(final int idx) {
        if (children == null) {
            return null;
        }
        // An out-of-range index gives null instead of an exception.
        if (idx < 0 || idx >= children.size()) {
            return null;
        }
        return (PageElement) children.elementAt(idx);
    }

    /** {@inheritDoc} */
    public PageElement getFirstChild() {
        if (children == null) {
            return null;
        }
        
        if (children.size() != 0) {
            return (PageElement) children.elementAt(0);
        }
        return null;
    }

    /** {@inheritDoc} */
    public PageElement getLastChild() {
        if (children == null) {
            return null;
        }
        int size = children.size();
        if (size != 0) {
            return (PageElement) children.elementAt(size - 1);
        }
        return null;
    }

    /** {@inheritDoc} */
    public PageElement getNextSibling(
            final PageElement sibling) {

        int index;

        // The sibling is searched in this node's parent's children, not in its own, so callers
        // pass this node or another child of the same parent; a missing one throws
        // NoSuchElementException.
        if (!this.parent.children.contains(sibling)) {
            throw new NoSuchElementException(
                    "Parent object does't contains next sibling. obj:"
                            + sibling.getClass().getName());
        }

        index = parent.children.indexOf(sibling);

        // The last child has no next sibling and yields null.
        return (index == parent.children.size() - 1) ? null : parent
                .getChild(index + 1);
    }

    /** {@inheritDoc} */
    public PageElement getPrevSibling(final PageElement sibling) {

        int index;

        if (!this.parent.children.contains(sibling)) {
            throw new NoSuchElementException(
                    "Parent object does't contains prev sibling. obj: "
                            + sibling.getClass().getName());
        }

        index = this.parent.children.indexOf(sibling);

        return (index == 0) ? null : parent.getChild(index - 1);
    }

    /** {@inheritDoc} */
    public int indexOfChild(final PageElement item) {
        // The search uses the item's own parent, whatever node this is called on, so
        // current.indexOfChild(current) gives current's position among its siblings.
        if (!item.parent.children.contains(item)) {
            throw new NoSuchElementException(
                "Parent object does't contains index. obj:"
                        + item.getClass().getName());
        }
        return item.parent.children.indexOf(item);
    }
    
    /** {@inheritDoc} */
    public int getSiblingCount() {
        // The count is of the parent's children, including this node.
        return parent.children.size();
    }

    /** {@inheritDoc} */
    public abstract int getMargin();

    /** {@inheritDoc} */
    public abstract int getBorder();
}
