/*
 * Runs PdfParser over whole files. Input with no PDF structure must fail. A file built by the
 * helper Pdf with one incremental update must yield the updated trailer, a reachable page tree and
 * the document info of the update alone.
 */
package com.synevio.pdfviewer.pdfparser;

import static org.junit.Assert.assertEquals;

import com.synevio.pdfviewer.PdfDocumentView;
import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.cos.COSInteger;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.test.Pdf;
import com.synevio.test.Phone;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;
import org.junit.Test;

public class PdfParserTest {

  @Test(expected = IOException.class)
  public void aFileThatIsNoPdfFails() throws Exception {
    new PdfParser(new ByteArrayInputStream("Dear reader,\nthis is a letter.\n".getBytes("ISO-8859-1"))).parse();
  }

  @Test
  public void readsObjectsTrailerAndTheInfoOfTheLastUpdate() throws Exception {
    // Phone.start launches the emulated MIDlet once per JVM, ahead of the PdfDocumentView built
    // below.
    Phone.start();
    byte[] pdf = Pdf.build("/Info 3 0 R", "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [] /Count 0 >>",
        "<< /Title (Old) /Author (Ann) >>");
    // The update appends object 4 and a trailer whose /Prev points at the first xref, and it moves
    // /Info to the new object.
    pdf = Pdf.update(pdf, 4, "/Info 4 0 R", "<< /Title <FEFF004E00E9> /Producer 7 >>");
    PdfParser parser = new PdfParser(new ByteArrayInputStream(pdf), new PdfDocumentView("0:/", "x.pdf", false));

    parser.parse();

    COSDictionary trailer = parser.getDocument().getTrailer();
    // Size 5 is first 4 plus one object, taken from the update's trailer, so the last trailer is
    // the one read.
    assertEquals(5, ((COSInteger) trailer.getDictionaryObject("Size")).intValue());
    COSDictionary pages = (COSDictionary) ((COSDictionary) trailer.getDictionaryObject("Root")).getDictionaryObject("Pages");
    assertEquals(COSName.getPDFName("Pages"), pages.getDictionaryObject("Type"));
    Vector info = parser.getDocumentInfo();
    // Only /Title of object 4 shows up: Author from the old info and the integer /Producer do not
    // appear.
    assertEquals(1, info.size());
    // Each entry is a key and its decoded value; <FEFF004E00E9> is UTF-16BE for Né.
    assertEquals("[Title, N\u00e9]", java.util.Arrays.toString((String[]) info.elementAt(0)));
  }
}
