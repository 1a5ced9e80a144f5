/*
 * Abstract base for drawable page items. Each item keeps its parent LayoutNode and a font index,
 * which getFont resolves through the shared FontCache on every call. Subclasses supply paint. The
 * selected element and the clip rectangle are static, so all instances share them.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Rectangle;
import com.synevio.comp4me.FontCache;
import com.synevio.j2me.util.EventSource;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class PageElement extends EventSource {

    private static Logger log = Logger.getLogger(PageElement.class);

    /**
     * The FontCache index that getFont uses; subclasses set it.
     */
    protected int fontIndex;

    // currently selected element
    public static PageElement selected = null;

    // region checked against child bounds before painting
    protected static Rectangle clip = null;

    protected LayoutNode parent = null;

    public PageElement(LayoutNode parent) {
        this.parent = parent;
    }

    public Font getFont() {
        return FontCache.getInstance().getFont(fontIndex);
    }

    public abstract void paint(Graphics gfx);

}
