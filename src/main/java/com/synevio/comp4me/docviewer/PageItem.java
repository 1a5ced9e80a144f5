package com.synevio.comp4me.docviewer;

import com.fenvedex.j2megui.common.Point;

/**
 * Page item which may be loaded.
 *
 */
public interface PageItem {

    /**
     * Loads image associated with the item.
     */
    void loadImage();
    
    /**
     * @return top left point of the item
     */
    Point getTopLeft();

    /**
     * @return bottom right point of the item
     */
    Point getBottomRight();
}
