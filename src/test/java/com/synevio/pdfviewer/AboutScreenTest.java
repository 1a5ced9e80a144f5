/*
 * Opens About from the browser and checks its four items: an icon 32 pixels wide, then three
 * string items given as label and text. It also checks that OK returns to the browser.
 */
package com.synevio.pdfviewer;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.synevio.comp4me.explorer.FileBrowserScreen;
import com.synevio.test.Phone;

public class AboutScreenTest {

    @Test
    public void aboutShowsIconTitleVersionAndContactAndReturnsToTheBrowser() {
        Phone.start();
        Phone.command("About");
        AboutScreen about = (AboutScreen) Phone.waitFor(AboutScreen.class, 5000);

        assertEquals("About", about.getTitle());
        assertEquals(4, about.size());
        assertEquals(32, ((ImageItem) about.get(0)).getImage().getWidth());
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < 4; i++) {
            StringItem item = (StringItem) about.get(i);
            // A null label prints as "null", so the first string item is the name line, which has
            // no label.
            text.append(item.getLabel()).append(':').append(item.getText()).append('|');
        }
        assertEquals("null:PdfViewer|Version:1.0|Email:viewer@vendor.example|", text.toString());

        Phone.command("OK");
        Phone.waitFor(FileBrowserScreen.class, 5000);
    }
}
