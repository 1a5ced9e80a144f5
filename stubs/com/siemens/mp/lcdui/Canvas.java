/*
 * Stands in for the Siemens phone API (com.siemens.mp.lcdui.Canvas), which no
 * registry serves: a MIDP canvas. The emulator's centre key shows no icon, so
 * the icon is not used.
 */
package com.siemens.mp.lcdui;

import javax.microedition.lcdui.Ticker;

public abstract class Canvas extends javax.microedition.lcdui.Canvas {

    public void setCenterKeyIcon(char icon) {
    }

    /*
     * The phone keeps a ticker that is set again as it is; the emulator would
     * repaint the whole canvas, and a paint() that sets its ticker would then
     * never stop painting.
     */
    public void setTicker(Ticker ticker) {
        if (ticker != getTicker()) {
            super.setTicker(ticker);
        }
    }
}
