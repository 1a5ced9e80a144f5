/*
 * Checks the first screen after start: the browser, titled with the application name, listing one
 * root, 0:/, with an icon.
 */
package com.synevio.comp4me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.synevio.comp4me.explorer.FileBrowserScreen;
import com.synevio.test.Phone;

public class StartTest {

    @Test
    public void startShowsTheBrowserListingThePhoneRoots() {
        Phone.start();

        // Phone.current is read with no wait, so the browser must already be showing when start
        // returns.
        FileBrowserScreen browser = (FileBrowserScreen) Phone.current();
        assertEquals("PdfViewer", browser.getTitle());
        assertEquals(1, browser.size());
        assertEquals("0:/", browser.getString(0));
        // App-Drive-Icon from the descriptor
        assertNotNull(browser.getImage(0));
    }
}
