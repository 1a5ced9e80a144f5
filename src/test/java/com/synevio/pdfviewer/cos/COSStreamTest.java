/*
 * Checks COSStream decoding. A /Filter array applies its filters in order, ASCII85 first and then
 * Flate, while the raw stream returns the stored bytes unchanged. An unknown filter name fails
 * with an IOException that names it.
 */
package com.synevio.pdfviewer.cos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import org.junit.Test;

public class COSStreamTest {

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) != -1) {
      out.write(c);
    }
    return new String(out.toByteArray(), "ISO-8859-1");
  }

  /**
   * Wraps the data in a stream whose dictionary holds only the given /Filter, which may be a
   * single name or an array.
   */
  private static COSStream stream(COSBase filter, byte[] data) {
    COSDictionary dictionary = new COSDictionary();
    dictionary.setItem(COSName.getPDFName("Filter"), filter);
    return new COSStream(dictionary, data);
  }

  @Test
  public void filtersOfAnArrayApplyInOrder() throws Exception {
    ByteArrayOutputStream zlib = new ByteArrayOutputStream();
    DeflaterOutputStream deflater = new DeflaterOutputStream(zlib);
    deflater.write("q 1 0 0 1 0 0 cm Q".getBytes("ISO-8859-1"));
    deflater.close();
    // the zlib bytes written as ASCII85 by hand: each 4 bytes a base-85 number in 5 digits
    StringBuffer a85 = new StringBuffer();
    byte[] z = zlib.toByteArray();
    // Each group of up to four bytes becomes a big-endian number, with a short last group padded
    // with zeros. The digits are written most significant first, each offset from '!', and a last
    // group of n bytes keeps only n+1 digits; a final 2-byte group, for example, gives 3
    // characters.
    for (int i = 0; i < z.length; i += 4) {
      long value = 0;
      int n = Math.min(4, z.length - i);
      for (int j = 0; j < 4; j++) {
        value = value * 256 + (j < n ? z[i + j] & 0xff : 0);
      }
      char[] digits = new char[5];
      for (int j = 4; j >= 0; j--) {
        digits[j] = (char) ('!' + value % 85);
        value /= 85;
      }
      a85.append(digits, 0, n + 1);
    }
    // ~> is the ASCII85 end marker.
    a85.append("~>");
    COSArray filters = new COSArray();
    filters.add(COSName.getPDFName("ASCII85Decode"));
    filters.add(COSName.FLATE_DECODE);

    COSStream stream = stream(filters, a85.toString().getBytes("ISO-8859-1"));

    assertEquals("q 1 0 0 1 0 0 cm Q", read(stream.getDecodedStream()));
    // getRawStream applies no filters and returns the ASCII85 text as it was stored.
    assertEquals(a85.toString(), read(stream.getRawStream()));
  }

  @Test
  public void anUnknownFilterFails() throws Exception {
    try {
      stream(COSName.getPDFName("JBIG2Decode"), new byte[] {1}).getDecodedStream();
      fail();
    } catch (IOException expected) {
      // The message joins the prefix directly to the filter name, written as a PDF name with its
      // slash.
      assertEquals("Unknown stream filter:/JBIG2Decode", expected.getMessage());
    }
  }
}
