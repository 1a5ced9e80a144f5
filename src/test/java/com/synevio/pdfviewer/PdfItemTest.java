package com.synevio.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.fenvedex.j2megui.common.Navigator;
import com.synevio.comp4me.docviewer.DocumentViewer;
import com.synevio.comp4me.docviewer.TextPage;
import com.synevio.comp4me.explorer.FileBrowserScreen;
import com.synevio.comp4me.explorer.FileTypeHandler;
import com.synevio.test.Pdf;
import com.synevio.test.Phone;

public class PdfItemTest {

    /** A one-page PDF showing text. */
    private static byte[] pdf(String text) throws Exception {
        // One page with font F1 at 12, drawing the given text.
        return Pdf.page("BT /F1 12 Tf 72 720 Td (" + text + ") Tj ET", false);
    }

    @Test
    public void browserListsPdfsInAnyCaseAndOpensTheSelectedOneInTheViewer() throws Exception {
        Phone.start();
        File misc = new File(Phone.root(), "Misc");
        Files.write(new File(misc, "a.pdf").toPath(), pdf("Alpha text"));
        Files.write(new File(misc, "B.PDF").toPath(), pdf("Bravo text"));
        // Not a PDF, so it is not listed.
        Files.write(new File(misc, "c.txt").toPath(), "Charlie".getBytes());

        FileBrowserScreen browser = (FileBrowserScreen) Phone.current();
        openRoot(browser);
        select(browser, "Misc/");
        // c.txt has no handler
        assertEquals(2, browser.size());
        // The PDF handler is the first in the browser's handlers.
        FileTypeHandler pdfItem = (FileTypeHandler) ((Object[]) field(browser, "handlers"))[0];
        assertNotNull(pdfItem.getIcon());
        for (int i = 0; i < 2; i++) {
            assertSame(pdfItem.getIcon(), browser.getImage(i));
        }
        String[] names = {browser.getString(0), browser.getString(1)};
        // Sorted because the test does not fix the list order; upper case sorts first.
        Arrays.sort(names);
        assertEquals("[B.PDF, a.pdf]", Arrays.toString(names));

        select(browser, "a.pdf");
        DocumentViewer viewer = (DocumentViewer) Phone.waitFor(DocumentViewer.class, 5000);
        PdfDocumentView document = (PdfDocumentView) field(viewer, "document");
        assertEquals("0:/Misc/a.pdf", document.getFilePath());
        // Loading runs on its own thread; waits up to 10 s for state 6.
        for (long end = System.currentTimeMillis() + 10000; document.getState() != 6 && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
        }
        assertEquals(6, document.getState());
        assertEquals("Alpha text", ((TextPage) document.getFirstChild()).getText().trim());
        Phone.command("Close document");
        Phone.waitFor(FileBrowserScreen.class, 5000);
    }

    @Test
    public void aFileTooBigToLoadShowsCantLoadDocumentThenTheBrowser() throws Exception {
        Phone.start();
        // Copying to 512,001 bytes pads with zeros past the PDF.
        Files.write(new File(Phone.root(), "big.pdf").toPath(), Arrays.copyOf(pdf("Big"), 512001));
        FileBrowserScreen browser = (FileBrowserScreen) Phone.current();
        openRoot(browser);
        select(browser, "big.pdf");
        assertEquals("Can't Load Document", ((Alert) Phone.waitFor(Alert.class, 5000)).getString());
        // the viewer has left the stack: the browser is back after the alert
        assertSame(browser, Navigator.peek());
        assertSame(browser, Phone.waitFor(FileBrowserScreen.class, 10000));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int index(FileBrowserScreen browser, String name) {
        for (int i = 0; i < browser.size(); i++) {
            if (browser.getString(i).equals(name)) {
                return i;
            }
        }
        // -1 when absent; openRoot loops on that.
        return -1;
    }

    /** Goes up to the phone's roots, then into 0:/, listing it afresh. */
    private static void openRoot(FileBrowserScreen browser) {
        // The empty-label command climbs one level each time until the roots are listed.
        while (index(browser, "0:/") < 0) {
            Phone.command("");
        }
        select(browser, "0:/");
    }

    private static void select(FileBrowserScreen browser, String name) {
        browser.setSelectedIndex(index(browser, name), true);
        Phone.key(Phone.gameKey(Canvas.FIRE));
    }
}
