package com.synevio.comp4me.docviewer;

/**
 * Theme.
 * 
 *
 */
public class Theme {

    /** Step of the loading text's shade. */
    public static int SHADE_STEP = 0x222222;
    /** Brightest shade of the loading text. */
    public static int SHADE_MAX = 0xAAAAAA;
    /** Darkest shade of the loading text. */
    public static int SHADE_MIN = 0;
    
    /** Class can't be instantiated. */
    private Theme() {
        super();
    }
}
