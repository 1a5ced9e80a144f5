package com.synevio.comp4me.docviewer;

/**
 * Border and margin of a layout element.
 */
public interface Spacing {

    /**
     * @return this object border
     */
    int getBorder();

    /**
     * @return this object magin
     */
    int getMargin();
}
