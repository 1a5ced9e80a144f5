/*
 * Stands in for the Siemens phone API (com.siemens.mp.resource.Resource), which no
 * registry serves. A Siemens phone answers a glyph of its own font for the
 * centre key; the emulator has none, so every icon is a blank.
 */
package com.siemens.mp.resource;

public class Resource {

    public static char getCenterKeyIcon(int icon) {
        return ' ';
    }
}
