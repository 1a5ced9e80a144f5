package com.synevio.comp4me.docviewer;

import com.fenvedex.j2megui.common.Point;

/**
 * Page item which may be opened.
 *
 */
public interface PageItem {

    /**
     * Opens the item: asks to follow its link, or shows its image.
     */
    void open();
    
    /**
     * @return top left point of the item
     */
    Point getTopLeft();

    /**
     * @return bottom right point of the item
     */
    Point getBottomRight();
}
