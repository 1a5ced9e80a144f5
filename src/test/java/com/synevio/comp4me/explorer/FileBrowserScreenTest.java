/*
 * Checks that Document Info chosen from the menu on the selected root folder, 0:/, shows a Not
 * Available alert, and that the browser is current again afterwards.
 */
package com.synevio.comp4me.explorer;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import com.synevio.test.Phone;

public class FileBrowserScreenTest {

    @Test
    public void documentInfoOnAFolderFromTheMenuSaysNotAvailableThenTheBrowserIsBack() {
        Phone.start();
        FileBrowserScreen browser = (FileBrowserScreen) Phone.current();
        assertEquals("0:/", browser.getString(browser.getSelectedIndex()));

        Phone.menu("Document Info");
        assertEquals("Not Available", ((Alert) Phone.waitFor(Alert.class, 0)).getString());
        Phone.waitFor(FileBrowserScreen.class, 5000);
    }
}
