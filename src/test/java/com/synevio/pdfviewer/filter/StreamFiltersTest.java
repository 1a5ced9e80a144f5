/*
 * Runs each decode filter on a known input and compares the text. Flate decodes JDK Deflater
 * output, and ASCII85 handles a z group, white space and a short last group. LZW decodes an
 * example with and without its end code, and RunLength handles literal runs, repeats and the 128
 * end code.
 */
package com.synevio.pdfviewer.filter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import org.junit.Test;

public class StreamFiltersTest {

  private static String decode(StreamFilter filter, byte[] data) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The decoded bytes are read back as ISO-8859-1, so each byte becomes one char and zero bytes
    // survive.
    filter.decode(new ByteArrayInputStream(data), out, null);
    return new String(out.toByteArray(), "ISO-8859-1");
  }

  private static byte[] bytes(int... values) {
    byte[] b = new byte[values.length];
    for (int i = 0; i < b.length; i++) {
      b[i] = (byte) values[i];
    }
    return b;
  }

  @Test
  public void flateDecodesWhatTheJdkDeflaterWrote() throws Exception {
    byte[] text = "BT /F1 12 Tf (Hello, hello, hello) Tj ET".getBytes("ISO-8859-1");
    Deflater deflater = new Deflater();
    deflater.setInput(text);
    deflater.finish();
    // 100 bytes hold all of the compressed text, so one deflate call after finish writes it all;
    // only the bytes written are kept.
    byte[] buffer = new byte[100];
    int length = deflater.deflate(buffer);
    byte[] zlib = new byte[length];
    System.arraycopy(buffer, 0, zlib, 0, length);

    assertEquals("BT /F1 12 Tf (Hello, hello, hello) Tj ET", decode(new FlateDecodeFilter(), zlib));
  }

  @Test
  public void ascii85DecodesGroupsZerosWhiteSpaceAndAFinalPartialGroup() throws Exception {
    // z stands for four zero bytes, the space and newline are skipped, and the final two
    // characters, /c, give one byte, the period.
    byte[] data = "9jqo^ z\nF*2M7/c~>".getBytes("ISO-8859-1");

    assertEquals("Man \0\0\0\0sure.", decode(new Ascii85DecodeFilter(), data));
  }

  @Test
  public void lzwDecodesThePdfReferenceExample() throws Exception {
    // The first nine bits, all of 0x80 and the top bit of 0x0B, form 256, the clear code that
    // starts the nine-bit codes.
    byte[] data = bytes(0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, 0x85, 0x01);

    assertEquals("-----A---B", decode(new LzwDecodeFilter(), data));
  }

  @Test
  public void lzwStopsAtTheEndOfDataWithoutAnEndCode() throws Exception {
    // the example's codes up to 66 ('B'), the end code left out, zero bits to fill the byte
    byte[] data = bytes(0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, 0x84);

    assertEquals("-----A---B", decode(new LzwDecodeFilter(), data));
  }

  @Test
  public void runLengthCopiesRepeatsAndStopsAt128() throws Exception {
    // 2 copies the next three bytes, 253 repeats the next byte 257 - 253 = 4 times, 0 copies one
    // byte, and 128 ends decoding, so the trailing zz is ignored.
    byte[] data = bytes(2, 'a', 'b', 'c', 253, 'x', 0, '!', 128, 'z', 'z');

    assertEquals("abcxxxx!", decode(new RunLengthDecodeFilter(), data));
  }
}
