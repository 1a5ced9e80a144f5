/*
 * Stands in for the Siemens phone API (com.siemens.mp.ui.Image), which no
 * registry serves. Format 5 is one byte a pixel: red in bits 7-5, green in
 * bits 4-2, blue in bits 1-0.
 */
package com.siemens.mp.ui;

public class Image {

    public static javax.microedition.lcdui.Image createRGBImage(byte[] pixels, int width, int height, int format) {
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            int p = pixels[i] & 0xff;
            int red = ((p >> 5) & 7) * 255 / 7;
            int green = ((p >> 2) & 7) * 255 / 7;
            int blue = (p & 3) * 255 / 3;
            argb[i] = 0xff000000 | (red << 16) | (green << 8) | blue;
        }
        return javax.microedition.lcdui.Image.createRGBImage(argb, width, height, false);
    }
}
