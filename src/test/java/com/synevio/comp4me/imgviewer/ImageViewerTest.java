/*
 * Writes a one-page PDF whose content draws a 3x2 RGB image, then opens it the way the application
 * does. It moves the selection down until an image place is selected and fires to open the image
 * viewer. The decoded image's size and first two pixels are read through its private field, and
 * Back must return to the same document viewer.
 */
package com.synevio.comp4me.imgviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.synevio.comp4me.docviewer.DocumentViewer;
import com.synevio.comp4me.docviewer.ImagePage;
import com.synevio.comp4me.docviewer.PageElement;
import com.synevio.pdfviewer.PdfItem;
import com.synevio.test.Pdf;
import com.synevio.test.Phone;

public class ImageViewerTest {

    @Test
    public void fireOnAnImagePlaceShowsTheDecodedImageAndBackReturns() throws Exception {
        Phone.start();
        // 3x2 DeviceRGB, first pixel mid grey, the rest black
        String pixels = "\u0080\u0080\u0080" + new String(new char[15]);
        // The objects follow in argument order from number 1 (catalog 1, pages 2, page 3, content
        // 4, image 5), which matches the references inside them.
        Files.write(new File(Phone.root(), "Misc/img.pdf").toPath(), Pdf.build("", "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /XObject << /Im1 5 0 R >> >> >>",
                Pdf.stream("", "/Im1 Do", false),
                Pdf.stream("/Subtype /Image /Width 3 /Height 2 /BitsPerComponent 8 /ColorSpace /DeviceRGB", pixels, false)));
        new PdfItem().open("0:/Misc/", "img.pdf");
        DocumentViewer viewer = (DocumentViewer) Phone.waitFor(DocumentViewer.class, 5000);

        // Presses down until the static PageElement.selected holds an ImagePage, failing once ten
        // seconds have passed.
        for (long end = System.currentTimeMillis() + 10000; !(PageElement.selected instanceof ImagePage);) {
            assertTrue("no image place selected", System.currentTimeMillis() < end);
            Phone.key(Phone.gameKey(Canvas.DOWN));
        }
        Phone.key(Phone.gameKey(Canvas.FIRE));
        ImageViewer shown = (ImageViewer) Phone.waitFor(ImageViewer.class, 5000);
        Field field = ImageViewer.class.getDeclaredField("image");
        field.setAccessible(true);
        Image image = (Image) field.get(shown);
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        int[] rgb = new int[2];
        // Reads the first two pixels of the top row; the alpha byte is masked off because only
        // colour is checked.
        image.getRGB(rgb, 0, 2, 0, 0, 2, 1);
        assertEquals(0x808080, rgb[0] & 0xFFFFFF);
        assertEquals(0, rgb[1] & 0xFFFFFF);

        Phone.command("Back");
        assertSame(viewer, Phone.waitFor(DocumentViewer.class, 5000));
    }
}
