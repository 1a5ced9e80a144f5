/*
 * Checks the quit confirmation. No returns to the browser with the MIDlet still known to
 * MIDletBridge, and Yes destroys it, which shows as MIDletBridge having no context left for that
 * MIDlet.
 */
package com.synevio.comp4me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Alert;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.synevio.comp4me.explorer.FileBrowserScreen;
import com.synevio.test.Phone;

public class QuitTest {

    @Test
    public void quitAsksAndYesDestroysTheMidlet() throws InterruptedException {
        Phone.start();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();

        Phone.command("Quit");
        Alert alert = (Alert) Phone.waitFor(ConfirmAlert.class, 5000);
        assertEquals("Are You Sure?", alert.getString());
        Phone.command("No");
        Phone.waitFor(FileBrowserScreen.class, 5000);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));

        Phone.command("Quit");
        Phone.waitFor(ConfirmAlert.class, 5000);
        Phone.command("Yes");
        // The context can disappear after the command returns, so this polls every 20 ms for up to
        // 250 tries, about five seconds, before the final assertion.
        for (int i = 0; i < 250 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
