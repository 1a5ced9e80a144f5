/*
 * Drives the help screen with Phone commands and key presses and checks the topic tree it shows:
 * the top-level topics, one sub-topic list, a paragraph form, and the climb back to the file
 * browser. Phone.start runs once for the class, so each test must begin and end on the browser for
 * the next test to find it there.
 */
package com.synevio.comp4me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import com.synevio.comp4me.explorer.FileBrowserScreen;
import com.synevio.test.Phone;

public class HelpScreenTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void helpListsTheTopicsOfTheShippedHelpFile() {
        Phone.command("Help");
        HelpScreen help = (HelpScreen) Phone.waitFor(HelpScreen.class, 5000);

        assertEquals("Help", help.getTitle());
        assertEquals("About PdfViewer|Browsing|Reading|Links and Images|Closing", items(help));

        // The command with an empty label climbs one level, as the second test shows; from the top
        // topics it leaves help, and the browser returns.
        Phone.command("");
        Phone.waitFor(FileBrowserScreen.class, 5000);
    }

    @Test
    public void subTopicsAndParagraphsOpenAndBackClimbsUp() {
        Phone.command("Help");
        HelpScreen help = (HelpScreen) Phone.waitFor(HelpScreen.class, 5000);

        // Index 2 is Reading, the third topic in the list checked above.
        select(help, 2);
        assertEquals("Reading", help.getTitle());
        assertEquals("Scrolling|Find/Go|Font Size|Auto Scroll", items(help));

        select(help, 0);
        // A leaf topic opens as a Form instead of another list, and its third item holds the
        // paragraph text.
        Form detail = (Form) Phone.waitFor(Form.class, 5000);
        assertEquals("Scrolling", detail.getTitle());
        assertEquals(3, detail.size());
        assertEquals("Key * or Full-screen (*) switches full screen on and off.", ((StringItem) detail.get(2)).getText());

        // Back from the paragraph returns to the same HelpScreen instance, still at the Reading
        // level, so assertSame holds.
        Phone.command("Back");
        assertSame(help, Phone.waitFor(HelpScreen.class, 5000));
        assertEquals("Reading", help.getTitle());
        Phone.command("");
        assertEquals("Help", help.getTitle());
        Phone.command("");
        Phone.waitFor(FileBrowserScreen.class, 5000);
    }

    /**
     * Marks the entry as selected, then presses the FIRE game key to pick it.
     */
    private static void select(List list, int index) {
        list.setSelectedIndex(index, true);
        Phone.key(Phone.gameKey(Canvas.FIRE));
    }

    /**
     * Joins the entries with '|' so a whole list is compared in one assertion; an empty list gives
     * an empty string.
     */
    private static String items(List list) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            text.append(i == 0 ? "" : "|").append(list.getString(i));
        }
        return text.toString();
    }
}
