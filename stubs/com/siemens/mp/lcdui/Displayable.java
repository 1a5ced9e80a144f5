/*
 * Stands in for the Siemens phone API (com.siemens.mp.lcdui.Displayable), which no
 * registry serves. The emulator has no headline bar, so the icon is not shown.
 */
package com.siemens.mp.lcdui;

import javax.microedition.lcdui.Image;

public class Displayable {

    public static void setHeadlineIcon(javax.microedition.lcdui.Displayable displayable, Image icon) {
    }
}
