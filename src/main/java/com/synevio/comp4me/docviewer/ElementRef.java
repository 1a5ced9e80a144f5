package com.synevio.comp4me.docviewer;

import com.synevio.j2me.util.Event;

/**
 * Holds a reference to a page element.
 */
public class ElementRef extends Event {

    private PageElement element = null;

    /**
     * The element may be null; it is stored as given.
     */
    public ElementRef(PageElement element) {
        this.element = element;
    }

    public PageElement getElement() {
        return element;
    }
}
