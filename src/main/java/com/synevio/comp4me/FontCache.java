package com.synevio.comp4me;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Font cache storing the fonts to be used for later access,
 * scaled by the current step.
 */
public class FontCache {

    /**
     * Indexed by step-1, step and step+1 for steps 1..5, so indices 0..6. Index 3 is the default
     * step and holds 0, the value of Font.SIZE_MEDIUM.
     */
    private static int[]  sizes       = new int[] { Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL, 0,
                                                    Font.SIZE_LARGE, Font.SIZE_LARGE, Font.SIZE_LARGE };
    /**
     * The range 1..5 keeps step-1 and step+1 inside sizes.
     */
    private static int    maxStep     = 5;
    private static int    minStep     = 1;
    private static int    defaultStep = 3;

    private static Vector fonts;
    private static int    step        = defaultStep;

    private static FontCache instance = null;


    /**
     * Constructs a new default font cache.
     *
     */
    private FontCache() {
        // fonts is static but created here, so it exists only after getInstance() has run once.
        fonts = new Vector();
    }


    /**
     * Retrieves a font cache instance.
     * Creates one if needed.
     *
     * @return <code>FontCache</code> instance
     */
    public static FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }


    /**
     * Registers a font in the cache and returns the
     * assigned id for this font.
     *
     * @param font the font to register
     * @return the font id assigned
     */
    public int register(Font font) {
        // Registering the same font twice returns the same id. Ids are list positions and hold
        // until reset().
        if (!fonts.contains(font)) {
            fonts.addElement(font);
        }

        return FontCache.fonts.indexOf(font);
    }


    /**
     * Retrieves the registered font with the given id,
     * resized according to the current step.
     *
     * @param index a font id as returned by {@link #register}
     * @return the matching font object
     */
    public Font getFont(int index) {
        // An id with no font at that position throws ArrayIndexOutOfBoundsException.
        Font font = (Font) fonts.elementAt(index);

        Font ret = font;

        // At the default step, registered fonts are returned unchanged.
        if (step != defaultStep) {
            // use only face, style and change the size
            int s = font.getSize();

            // Example at step 4: large maps to sizes[5] (LARGE), small to sizes[3] (medium), and
            // others to sizes[4] (LARGE).
            if (s == Font.SIZE_LARGE)
                s = step + 1;
            else if (s == Font.SIZE_SMALL)
                s = step - 1;
            else
                s = step;

            ret = Font.getFont(font.getFace(), font.getStyle(), sizes[s]);
        }

        return ret;
    }


    /**
     * Increases the current scaling step
     * if not already at it's limit.
     *
     * @return true if the limit was not hit
     */
    public boolean increaseStep() {
        // Returns false at the limit so callers know the font size did not change.
        if (step < maxStep) {
            step++;

            return true;
        } else {
            return false;
        }
    }


    /**
     * Decreases the current scaling step
     * if not already at it's limit.
     *
     * @return true if the limit was not hit
     */
    public boolean decreaseStep() {
        if (step > minStep) {
            step--;

            return true;
        } else {
            return false;
        }
    }


    /**
     * Clears all registered fonts and
     * resets the font step to it's default scaling.
     */
    public void reset() {

        // Ids handed out before this no longer refer to the same fonts.
        fonts.removeAllElements();

        step = defaultStep;
    }

}
