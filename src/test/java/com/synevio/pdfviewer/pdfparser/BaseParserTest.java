/*
 * Feeds BaseParser short Latin-1 PDF fragments and checks the COS objects it builds. It covers
 * names with hex escapes, numbers, booleans, null, literal and hex strings, and nested
 * dictionaries. It covers references that stay unresolved until their object is set through
 * getIndirectObject. It also covers stream data whose end is found from endstream or from /Length.
 */
package com.synevio.pdfviewer.pdfparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBoolean;
import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.cos.COSFloat;
import com.synevio.pdfviewer.cos.COSInteger;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.pdfviewer.cos.COSObject;
import com.synevio.pdfviewer.cos.COSStream;
import com.synevio.pdfviewer.cos.COSString;
import com.synevio.pdfviewer.persistence.util.COSObjectKey;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;

public class BaseParserTest {

  private static BaseParser parser(String pdf) throws Exception {
    // ISO-8859-1 maps each char to exactly one byte, so escapes and the bytes above 127 in the
    // test strings reach the parser unchanged.
    return new BaseParser(new ByteArrayInputStream(pdf.getBytes("ISO-8859-1")));
  }

  private static byte[] readAll(InputStream in) throws Exception {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    int c;
    while ((c = in.read()) != -1) {
      out.write(c);
    }
    return out.toByteArray();
  }

  @Test
  public void parsesTheKindsOfObjects() throws Exception {
    // The % comment runs to the newline and is skipped; #20 in the name is the hex code of a
    // space, so /Type reads as the name "Font Name".
    BaseParser parser = parser("<< /Type /Font#20Name % a comment\n /A [1 -2.5 +3 .5 true false null 4 0 R]"
        + " /S (a\\(b\\) (nested)\\n\\101\\\nc\r\nd) /H <FEFF00540069 7> /N null /D<</K 1>> >>endobj");

    COSDictionary d = (COSDictionary) parser.parseValue();

    assertSame(COSName.getPDFName("Font Name"), d.getDictionaryObject("Type"));
    COSArray a = (COSArray) d.getDictionaryObject("A");
    assertEquals(8, a.size());
    assertEquals(1, ((COSInteger) a.get(0)).intValue());
    assertEquals(-2.5f, ((COSFloat) a.get(1)).floatValue(), 0f);
    assertEquals(3, ((COSInteger) a.get(2)).intValue());
    assertEquals(0.5f, ((COSFloat) a.get(3)).floatValue(), 0f);
    assertSame(COSBoolean.TRUE, a.get(4));
    assertSame(COSBoolean.FALSE, a.get(5));
    // The keyword null inside an array is stored as a Java null, yet it still counts toward the
    // size of 8.
    assertNull(a.get(6));
    // 4 0 R yields the very object the parser holds for key (4, 0), so every reference to one key
    // shares that object.
    assertSame(parser.getIndirectObject(new COSObjectKey(4, 0)), a.get(7));
    // Worked through: \( and \) give bare parentheses, the balanced (nested) needs no escape, \101
    // is octal for A, backslash-newline vanishes, and the raw CR LF becomes one \n.
    assertEquals("a(b) (nested)\nAc\nd", ((COSString) d.getDictionaryObject("S")).getString());
    COSString hex = (COSString) d.getDictionaryObject("H");
    // White space inside the hex string is skipped, and the lone last digit 7 is padded to 0x70.
    assertArrayEquals(new byte[] {(byte) 0xfe, (byte) 0xff, 0, 0x54, 0, 0x69, 0x70}, hex.getBytes());
    // A leading FE FF makes getString decode UTF-16BE, so 00 54 00 69 is Ti; without it one byte
    // is one char, as 0xe9 gives U+00E9 below.
    assertEquals("Ti", new COSString(new byte[] {(byte) 0xfe, (byte) 0xff, 0, 0x54, 0, 0x69}).getString());
    assertEquals("\u00e9", new COSString(new byte[] {(byte) 0xe9}).getString());
    assertNull(d.getDictionaryObject("N"));
    assertEquals(1, ((COSInteger) ((COSDictionary) d.getDictionaryObject("D")).getDictionaryObject("K")).intValue());
    // parseValue stops right after the closing >>, leaving endobj as the next token.
    assertEquals("endobj", parser.readToken());
  }

  @Test(expected = IOException.class)
  public void aNumberSignInANameWithoutTwoHexDigitsFailsAsAnIOException() throws Exception {
    // z is no hex digit, so #zz cannot be decoded.
    parser("<< /Odd#zz (x) >>").parseValue();
  }

  @Test
  public void aReferenceResolvesOnceItsObjectIsRead() throws Exception {
    BaseParser parser = parser("<< /Info 7 0 R /Rect [7 0 8] >>");

    COSDictionary d = (COSDictionary) parser.parseValue();
    // getDictionaryObject follows the reference, and object 7 holds nothing yet, so the result is
    // null until setObject fills it below.
    assertNull(d.getDictionaryObject("Info"));
    parser.getIndirectObject(new COSObjectKey(7, 0)).setObject(new COSInteger(3));

    assertEquals(3, ((COSInteger) d.getDictionaryObject("Info")).intValue());
    // 7 0 8 has no R keyword, so it stays three plain integers.
    assertEquals(3, ((COSArray) d.getDictionaryObject("Rect")).size());
  }

  @Test
  public void streamDataRunsToEndstreamAndTakesALengthReadLater() throws Exception {
    // the data ends in a CR byte, then the end of line LF, as Ghostscript writes it
    BaseParser parser = parser("<< /Length 9 0 R >> stream\nab\r\nendstream endobj");

    COSStream stream = parser.parseStream((COSDictionary) parser.parseValue());

    assertEquals("endobj", parser.readToken());
    // With the length still unresolved, the data is cut before endstream and its CR LF end of line
    // is dropped, giving ab.
    assertArrayEquals("ab".getBytes("ISO-8859-1"), readAll(stream.getRawStream()));
    parser.getIndirectObject(new COSObjectKey(9, 0)).setObject(new COSInteger(3));
    // Once the length resolves to 3, reading the raw stream again gives ab\r, so /Length is looked
    // at when the data is read, not when it is parsed.
    assertArrayEquals("ab\r".getBytes("ISO-8859-1"), readAll(stream.getRawStream()));
  }

  @Test
  public void streamDataTakesAKnownLength() throws Exception {
    BaseParser parser = parser("<< /Length 3 >>\nstream\nab\n\nendstream");

    COSStream stream = parser.parseStream((COSDictionary) parser.parseValue());

    // The known /Length 3 keeps the first newline as data; the second is the end of line before
    // endstream.
    assertArrayEquals("ab\n".getBytes("ISO-8859-1"), readAll(stream.getRawStream()));
    // parseStream also consumed the endstream keyword, so nothing of the input is left.
    assertTrue(parser.pdfSource.isEOF());
  }
}
