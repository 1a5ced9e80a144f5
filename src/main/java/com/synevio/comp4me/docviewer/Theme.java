package com.synevio.comp4me.docviewer;

/**
 * Theme.
 * 
 *
 */
public class Theme {

    /** Step of scroll. */
    public static int SCROLL_STEP = 0x222222;
    /** Maximum of scroll. */
    public static int SCROLL_MAX = 0xAAAAAA;
    /** Minimum of scroll. */
    public static int SCROLL_MIN = 0;
    
    /** Class can't be instantiated. */
    private Theme() {
        super();
    }
}
