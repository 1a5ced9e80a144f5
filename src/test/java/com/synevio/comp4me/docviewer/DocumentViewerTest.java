/*
 * No real file is loaded. Feed plays the loader by calling PdfDocumentView's section, line and
 * text methods directly. load pushes a viewer on a Feed and reports the parse and render states,
 * and open adds three pages and finishes. Each test then drives keys and commands through Phone
 * and reads back the ticker, the command labels, or private fields by reflection. close runs after
 * every test and returns to the file browser, so each test starts from the same place in the Phone
 * session that start opens once.
 */
package com.synevio.comp4me.docviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import com.fenvedex.j2megui.common.Navigator;
import com.fenvedex.j2megui.common.Point;
import com.synevio.comp4me.ConfirmAlert;
import com.synevio.comp4me.FontCache;
import com.synevio.comp4me.explorer.FileBrowserScreen;
import com.synevio.pdfviewer.PdfDocumentView;
import com.synevio.test.Phone;

/** DocumentViewer fed page by page with the calls PdfDocumentView's loader and PdfRenderer make. */
public class DocumentViewerTest {

    /**
     * The command labels in menu order, each followed by '|' as commands() builds them; the
     * trailing space in "Enlarge font " is part of that label.
     */
    private static final String MENU = "Find/Go|Enlarge font |Reduce font|Auto Scroll|Full-screen (*)"
            + "|Go to End (0)|Go to Top (1)|Close document|Quit|";

    private Feed doc;
    private DocumentViewer viewer;

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /** The loader thread played by the test: the same PdfDocumentView calls, no file. */
    static class Feed extends PdfDocumentView {
        Feed() {
            super("0:/", "feed.pdf", false);
        }

        /**
         * Left empty so that no loader reads the file; page() and finish() are the only source of
         * pages.
         */
        public void onLoad() {
        }

        /**
         * Each call opens a new text section, which the viewer counts as one page, and puts each
         * string on a line of its own.
         */
        void page(String[] lines) {
            beginTextSection();
            for (int i = 0; i < lines.length; i++) {
                newLine();
                addText(lines[i]);
            }
        }

        /**
         * Sets state 6, the finished state, then shows the last page's last column and closes that
         * page so the final page is complete like the earlier ones.
         */
        void finish() {
            setState(6);
            TextPage last = (TextPage) getLastChild();
            ((PageColumn) last.getLastChild()).show();
            last.close();
        }
    }

    /** Pushes the viewer as PdfItem does; the loader reports that it parses (2), then renders (3). */
    private void load() {
        doc = new Feed();
        viewer = new DocumentViewer(doc);
        Navigator.push(viewer);
        Phone.waitFor(DocumentViewer.class, 5000);
        doc.setState(2);
        doc.setState(3);
    }

    private void open(boolean tallFirstPage) {
        load();
        // Twenty-four lines make the first page span more than one screen, so line and screen
        // scrolling take several presses on it; a single line keeps it short.
        String[] first = new String[tallFirstPage ? 24 : 1];
        for (int i = 0; i < first.length; i++) {
            first[i] = "Line " + i + " of the Alpha page";
        }
        doc.page(first);
        doc.page(new String[] {"Second page"});
        // The third page holds a www address, an http URL, a ten-digit number, and a five-digit
        // number that the link test expects to stay plain text.
        doc.page(new String[] {"Last alpha: see www.a.org or http://b.org/x, call 0891234567 not 12345"});
        doc.finish();
        // The ticker shows the current page over the page count, and 1/3 confirms that all three
        // pages arrived.
        ticker("1/3");
    }

    @After
    public void close() {
        // Returns every test to the file browser so that the next load starts from the same
        // screen.
        Phone.command("Close document");
        Phone.waitFor(FileBrowserScreen.class, 5000);
    }

    @Test
    public void loadingShowsCancelThenTheFirstPageWithTickerAndMenu() {
        load();
        doc.page(new String[] {"One"});
        // While only the first page is open, the viewer offers just Cancel.
        assertEquals("Cancel|", commands());
        doc.page(new String[] {"Two"});
        // the first page closed: the menu replaces Cancel
        assertEquals(MENU, commands());
        ticker("1/2");
        doc.finish();
        // Key 0 jumps to the last page, here the second.
        Phone.key(Canvas.KEY_NUM0);
        ticker("2/2");
    }

    @Test
    public void linesAndScreensScrollAcrossPagesAndKeysJump() {
        open(true);
        // Key 8 scrolls a line at a time; the number of presses needed to reach page 2 is compared
        // later with key 9's count.
        int lines = pressesToPage2(Canvas.KEY_NUM8);
        // Key 2 scrolls back up onto the first page.
        Phone.key(Canvas.KEY_NUM2);
        ticker("1/3");
        // At the top, ten presses of key 3 leave the ticker on page 1, so the top stops movement
        // and does not wrap to the end.
        for (int i = 0; i < 10; i++) {
            Phone.key(Canvas.KEY_NUM3);
        }
        ticker("1/3");
        int screens = pressesToPage2(Canvas.KEY_NUM9);
        // A screen press moves much further than a line press. On the tall page, page 2 must take
        // more than one screen press and more than three line presses per screen press.
        assertTrue(lines + " lines, " + screens + " screens", screens > 1 && lines > 3 * screens);

        Phone.key(Canvas.KEY_NUM0);
        ticker("3/3");
        Phone.key(Canvas.KEY_NUM1);
        ticker("1/3");
        Phone.command("Go to End (0)");
        ticker("3/3");
        Phone.command("Go to Top (1)");
        ticker("1/3");

        // Key * toggles full screen: the canvas grows, and a second press restores the exact
        // height.
        int height = viewer.getHeight();
        Phone.key(Canvas.KEY_STAR);
        assertTrue(viewer.getHeight() > height);
        Phone.key(Canvas.KEY_STAR);
        assertEquals(height, viewer.getHeight());
    }

    /**
     * Presses the key until the ticker reads 2/3 and returns the number of presses, failing after
     * 100.
     */
    private int pressesToPage2(int key) {
        for (int n = 1; n <= 100; n++) {
            Phone.key(key);
            if ("2/3".equals(viewer.getTicker().getString())) {
                return n;
            }
        }
        throw new AssertionError("page 2 not reached");
    }

    @Test
    public void findSearchesFromTheCurrentPageOnThenWrapsAndReportsNotFound() {
        open(false);
        // Case is ignored, since ALPHA matches both Alpha and alpha. Starting from page 2, the
        // first match is on page 3 even though page 1 also holds one.
        Phone.key(Canvas.KEY_NUM8);
        ticker("2/3");
        FindForm find = find("ALPHA");
        assertEquals(FindForm.RESULT_FOUND, find.getResult());
        assertSame(doc.getChild(2), find.getMatchItem());
        ticker("3/3");

        // again: the next match, past the end of the document back to the first page
        find = find("ALPHA");
        assertSame(doc.getChild(0), find.getMatchItem());
        assertEquals("\nline 0 of the ".length(), find.getMatchOffset());
        ticker("1/3");

        find = find("zebra");
        assertEquals(FindForm.RESULT_NOT_FOUND, find.getResult());
        // A miss shows an alert, after which the viewer is current again.
        assertEquals("Text Not Found", ((Alert) Phone.waitFor(Alert.class, 5000)).getString());
        Phone.waitFor(DocumentViewer.class, 5000);

        // An empty search string gives RESULT_NONE.
        find = find("");
        assertEquals(FindForm.RESULT_NONE, find.getResult());
        Phone.waitFor(DocumentViewer.class, 5000);
    }

    /**
     * Opens the find form from the viewer menu, puts the text in its second item and confirms with
     * the same Find/Go label. The form is returned so that its result and match can be read.
     */
    private FindForm find(String text) {
        Phone.waitFor(DocumentViewer.class, 5000);
        Phone.command("Find/Go");
        FindForm find = (FindForm) Phone.waitFor(FindForm.class, 5000);
        ((TextField) find.get(1)).setString(text);
        Phone.command("Find/Go");
        return find;
    }

    @Test
    public void fontStepsLayOutAgainAndStopAtTheLimits() {
        open(true);
        // The page's bottom y measures its laid-out height; the tall page makes a change in font
        // size clearly visible.
        TextPage page = (TextPage) doc.getFirstChild();
        int height = page.getBottomY();
        Phone.command("Enlarge font ");
        Phone.command("Enlarge font ");
        assertTrue(page.getBottomY() > height);
        // Two steps up reach the top limit, so one more increase returns false.
        assertFalse(FontCache.getInstance().increaseStep());
        for (int i = 0; i < 4; i++) {
            Phone.command("Reduce font");
        }
        // Four steps down from the top reach the bottom limit, so the default step sits two above
        // the lowest and two below the highest.
        assertFalse(FontCache.getInstance().decreaseStep());
        assertTrue(page.getBottomY() < height);
        // back to the default step for the other tests
        FontCache.getInstance().increaseStep();
        FontCache.getInstance().increaseStep();
    }

    @Test
    public void autoScrollMovesOnUntilFireStopsItAndStartsAgain() throws Exception {
        open(true);
        Phone.command("Auto Scroll");
        // the timer scrolls a line every few ticks
        scrolledBelow(scrolledBelow(0));
        // FIRE stops auto scroll: the position holds for two seconds, and the ticker is still on
        // page 1.
        Phone.key(Phone.gameKey(Canvas.FIRE));
        int y = top();
        Thread.sleep(2000);
        assertEquals(y, top());
        ticker("1/3");

        // a line key leaves auto scroll too, at the timer's next tick; the command starts it again
        Phone.command("Auto Scroll");
        Phone.key(Canvas.KEY_NUM8);
        Thread.sleep(1000);
        Phone.command("Auto Scroll");
        scrolledBelow(top());
    }

    /**
     * Polls every 20 ms, up to 250 tries, until the page's top y falls below y, then returns the
     * new value. Scrolling down moves the page up, which lowers y.
     */
    private int scrolledBelow(int y) throws Exception {
        for (int i = 0; i < 250 && top() >= y; i++) {
            Thread.sleep(20);
        }
        assertTrue(top() < y);
        return top();
    }

    /** The viewer's scroll position: the page's y on the screen. */
    private int top() throws Exception {
        // The position field is private to DocumentViewer, so it is read by reflection.
        Field position = DocumentViewer.class.getDeclaredField("position");
        position.setAccessible(true);
        return ((Point) position.get(viewer)).y;
    }

    @Test
    public void wwwHttpAndLongNumbersBecomeLinksAndFireAsks() {
        open(false);
        StringBuffer links = new StringBuffer();
        PageColumn column = (PageColumn) ((TextPage) doc.getChild(2)).getLastChild();
        // Writes each span of page 3's last column as its action type followed by its text.
        for (int i = 0; i < column.children.size(); i++) {
            TextSpan span = (TextSpan) column.getChild(i);
            links.append(span.getActionType()).append(span.getText()).append('|');
        }
        // Type 0 is plain text, 1 a www address, 2 an http URL and 3 a phone number. The comma
        // stays outside the URL, and 12345 stays plain text.
        assertEquals("0Last alpha: see |1www.a.org|0 or |2http://b.org/x|0, call |30891234567|0 not 12345|", links.toString());

        Phone.key(Canvas.KEY_NUM0);
        ticker("3/3");
        // FIRE on the last page acts on the selected link and first asks for confirmation.
        Phone.key(Phone.gameKey(Canvas.FIRE));
        assertEquals("Are You Sure?", ((Alert) Phone.waitFor(ConfirmAlert.class, 5000)).getString());
        Phone.command("No");
        Phone.waitFor(DocumentViewer.class, 5000);
    }

    /**
     * The ticker may change only after the key or command returns, so this polls every 20 ms for
     * up to 250 tries; the assertion then reports the last value seen.
     */
    private void ticker(String expected) {
        for (int i = 0; i < 250 && !expected.equals(viewer.getTicker().getString()); i++) {
            sleep(20);
        }
        assertEquals(expected, viewer.getTicker().getString());
    }

    private static String commands() {
        StringBuffer labels = new StringBuffer();
        // Reads the labels from MicroEmulator's record of the current screen, in the order it
        // holds them, with '|' after each.
        for (Object ui : MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI()) {
            labels.append(((CommandUI) ui).getCommand().getLabel()).append('|');
        }
        return labels.toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns the checked interruption into an unchecked failure so that callers need not
            // declare it.
            throw new IllegalStateException(e);
        }
    }
}
