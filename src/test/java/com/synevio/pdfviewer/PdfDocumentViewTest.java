/*
 * Writes hand-built PDF files under the phone root and loads them with PdfDocumentView, waiting
 * for its loader to finish or fail. start builds one two-page PDF that several tests share. dump
 * flattens a rendered page into text lines giving each span's text, font and colour, and each
 * image's first pixel, read through private fields, so a whole page is compared in one assertion.
 * The tests cover fonts, colours and links, a Lab image, damaged and oversized files, cancelling
 * during rendering, and the document info list.
 */
package com.synevio.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.synevio.comp4me.docviewer.ImagePage;
import com.synevio.comp4me.docviewer.PageColumn;
import com.synevio.comp4me.docviewer.TextPage;
import com.synevio.comp4me.docviewer.TextSpan;
import com.synevio.pdfviewer.graphics.image.PdfImage;
import com.synevio.test.Pdf;
import com.synevio.test.Phone;

public class PdfDocumentViewTest {

    private static byte[] twoPages;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        // One RGB triple repeated for 150x150 pixels gives the first page a large image.
        StringBuilder pixels = new StringBuilder();
        for (int i = 0; i < 150 * 150; i++) {
            pixels.append("\u0099\u0066\u0033");
        }
        String image = "/Subtype /Image /BitsPerComponent 8 /ColorSpace /DeviceRGB";
        // /Info in the trailer points at object 13, the last argument. The Type0 font maps codes
        // through object 8: code 1 becomes U+00C4, and the range 2..3 becomes b and c, so
        // <000100020003> on page 2 reads Äbc. On page 1, 1 0 0 rg makes Hello red and 0 g sets
        // world back to black. In the TJ array, -300 turns into a space while 10 joins words and
        // kern.
        twoPages = Pdf.build("/Info 13 0 R",
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /Resources << /Font << /F1 5 0 R /F2 6 0 R /F3 7 0 R >>"
                        + " /XObject << /Im1 9 0 R /Im2 10 0 R >> >> >>",
                "<< /Type /Page /Parent 2 0 R /Contents 11 0 R >>",
                "<< /Type /Page /Parent 2 0 R /Contents [12 0 R] >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /Arial /Encoding /Identity-H /ToUnicode 8 0 R >>",
                Pdf.stream("", "1 beginbfchar <0001> <00C4> endbfchar 1 beginbfrange <0002> <0003> <0062> endbfrange", false),
                Pdf.stream(image + " /Width 150 /Height 150", pixels.toString(), true),
                Pdf.stream(image + " /Width 1 /Height 1", "\u0099\u0066\u0033", false),
                Pdf.stream("", "BT /F1 10 Tf 72 720 Td 1 0 0 rg (Hello) Tj 40 0 Td 0 g (world) Tj 0 -14 Td"
                        + " [(Gap)-300(words)10(kern)] TJ /F2 20 Tf 0 -30 Td (Bold big) Tj ET /Im1 Do"
                        + " BT /F1 10 Tf 72 400 Td (see www.example.com) Tj ET", true),
                Pdf.stream("", "BT /F3 12 Tf 72 720 Td <000100020003> Tj ET /Im2 Do", false),
                "<< /Title <FEFF00C400620063> /Author (Me) /CreationDate (D:20240102030405+01'00') /Foo (x) >>");
    }

    /**
     * Writes the bytes under the view's name in Misc, starts loading, and polls every 20 ms for up
     * to ten seconds until the state is 6 (finished) or 4 (parse error). It then checks which of
     * the two was reached.
     */
    private static PdfDocumentView load(PdfDocumentView view, byte[] pdf, int state) throws Exception {
        Files.write(new File(Phone.root(), "Misc/" + view.getName()).toPath(), pdf);
        view.onLoad();
        long end = System.currentTimeMillis() + 10000;
        while (view.getState() != 6 && view.getState() != 4 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(state, view.getState());
        return view;
    }

    /** Each span as text|size,style,colour,link and each image as the colour of its first pixel. */
    private static String dump(TextPage page) throws Exception {
        Field color = TextSpan.class.getDeclaredField("color");
        Field source = ImagePage.class.getDeclaredField("imageSource");
        color.setAccessible(true);
        source.setAccessible(true);
        StringBuilder out = new StringBuilder();
        Object child;
        // getChild returns null past the last child, which ends both loops.
        for (int i = 0; (child = page.getChild(i)) != null; i++) {
            if (child instanceof PageColumn) {
                TextSpan span;
                for (int j = 0; (span = (TextSpan) ((PageColumn) child).getChild(j)) != null; j++) {
                    Font font = span.getFont();
                    out.append(span.getText() + "|" + font.getSize() + "," + font.getStyle() + ","
                            + Integer.toHexString(color.getInt(span)) + "," + span.getActionType() + "\n");
                }
            } else {
                // Any child that is not a column is treated as an image page; its source is
                // decoded and its first pixel, alpha included, is printed in hex.
                int[] pixel = new int[1];
                ((PdfImage) source.get(child)).toImage().getRGB(pixel, 0, 1, 0, 0, 1, 1);
                out.append("image " + Integer.toHexString(pixel[0]) + "\n");
            }
        }
        return out.toString();
    }

    @Test
    public void twoPagesComeOutAsTextPagesWithFontsColoursLinksAndImages() throws Exception {
        PdfDocumentView view = load(new PdfDocumentView("0:/Misc/", "two.pdf", false), twoPages, 6);

        TextPage first = (TextPage) view.getChild(0);
        // Each line of page text starts with a newline. The 40 0 Td keeps world on the Hello line
        // with a leading space, and each negative Td starts a new line.
        assertEquals("\nHello world\nGap wordskern\nBold big\nsee www.example.com\n", first.getText());
        // size 8 small, 0 medium; style 1 bold; the 150x150 image in one byte a pixel, the 1x1 one in RGB
        assertEquals("Hello|8,0,ff0000,0\n world|8,0,0,0\nGap wordskern|8,0,0,0\nBold big|0,1,0,0\n"
                + "image ff916d00\nsee |8,0,0,0\nwww.example.com|8,0,0,1\n", dump(first));
        TextPage second = (TextPage) view.getChild(1);
        // Neither page dictionary has /Resources, so page 2 takes its font and image from the
        // Pages node, the same as page 1.
        assertEquals("\u00c4bc|8,0,0,0\nimage ff996633\n", dump(second));
        assertNull(view.getChild(2));
    }

    @Test
    public void labImageSamplesMapToLightnessAndTheABRange() throws Exception {
        // With Range -128..127, an a or b sample s maps to s - 128, so 0x80 gives 0, and an L
        // sample of 255 gives 100.
        byte[] pdf = Pdf.build("", "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /XObject << /Im1 5 0 R >> >> >>",
                Pdf.stream("", "/Im1 Do", false),
                Pdf.stream("/Subtype /Image /Width 1 /Height 1 /BitsPerComponent 8"
                        + " /ColorSpace [/Lab << /WhitePoint [0.9505 1 1.089] /Range [-128 127 -128 127] >>]", "\u00ff\u0080\u0080", false));
        PdfDocumentView view = load(new PdfDocumentView("0:/Misc/", "lab.pdf", false), pdf, 6);

        // L 100, a 0, b 0: white
        assertEquals("image ffffffff\n", dump((TextPage) view.getChild(0)));
    }

    @Test
    public void aDamagedOrTooLargeFileEndsInParseError() throws Exception {
        // Cutting the file in half removes its end, where the PDF cross-reference table and
        // trailer sit, and loading ends in state 4.
        load(new PdfDocumentView("0:/Misc/", "cut.pdf", false), Arrays.copyOf(twoPages, twoPages.length / 2), 4);

        // The newline padding leaves the PDF content as it was, so only the length of 512001 bytes
        // separates this case from the good file.
        byte[] big = Arrays.copyOf(twoPages, 512001);
        Arrays.fill(big, twoPages.length, big.length, (byte) '\n');
        load(new PdfDocumentView("0:/Misc/", "big.pdf", false), big, 4);
    }

    @Test
    public void cancellingWhileRenderingLeavesTheDocumentCancelled() throws Exception {
        // Forty thousand lines on one page give rendering enough work that the test can catch it
        // in state 3.
        StringBuilder lines = new StringBuilder("BT /F1 10 Tf 72 720 Td");
        for (int i = 0; i < 40000; i++) {
            lines.append(" 0 -12 Td (Line ").append(i).append(") Tj");
        }
        PdfDocumentView view = new PdfDocumentView("0:/Misc/", "long.pdf", false);
        Files.write(new File(Phone.root(), "Misc/long.pdf").toPath(), Pdf.page(lines.append(" ET").toString(), true));
        view.onLoad();
        // Polls every 5 ms with no time limit until the state reaches at least 3; the assertion
        // then checks that it is still rendering and not already done.
        while (view.getState() < 3) {
            Thread.sleep(5);
        }
        assertEquals(3, view.getState());
        // what Cancel in the viewer does
        view.cancel();
        // The loader thread is private; joining it for up to ten seconds lets the cancel finish
        // before the state is read.
        Field loader = PdfDocumentView.class.getDeclaredField("loaderThread");
        loader.setAccessible(true);
        ((Thread) loader.get(view)).join(10000);
        // 1 is the cancelled state.
        assertEquals(1, view.getState());
    }

    @Test
    public void documentInfoListsTheLocalizedPropertiesAndSize() throws Exception {
        PdfDocumentView view = load(new PdfDocumentView("0:/Misc/", "info.pdf", true), twoPages, 6);

        // A TreeMap sorts the pairs by name, so the expected string does not depend on the list's
        // order.
        Map<String, String> info = new TreeMap<String, String>();
        for (Object pair : view.getDocumentInfo()) {
            info.put(((String[]) pair)[0], ((String[]) pair)[1]);
        }
        // Only Title, Author and Creation Date appear, plus Size; /Foo is left out. The title is
        // UTF-16 with a byte-order mark and reads Äbc. The PDF date string comes out as
        // day.month.year, then the time and the zone. Size is the file length divided by 1024,
        // rounded down.
        assertEquals("{Author=Me, Creation Date=02.01.2024 03:04:05 +01'00, Size=" + twoPages.length / 1024 + " kB, Title=\u00c4bc}",
                info.toString());
    }
}
