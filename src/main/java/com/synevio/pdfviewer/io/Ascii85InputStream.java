package com.synevio.pdfviewer.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ASCII base-85 encoded data (ASCII85Decode) as the bytes it encodes: each group of five characters
 * '!' to 'u' gives four bytes, 'z' gives four zero bytes, white space is skipped and "~>" ends the data.
 */
public class Ascii85InputStream extends InputStream {
  private InputStream in;

  private byte[] decoded = new byte[4];

  private int decodedPos = 0;

  private int decodedCount = 0;

  private boolean eof = false;

  public Ascii85InputStream(InputStream in) {
    this.in = in;
  }

  public int read() throws IOException {
    if (decodedPos == decodedCount) {
      if (eof || !decodeGroup()) {
        return -1;
      }
    }
    return decoded[decodedPos++] & 0xff;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    int i = 0;
    int c;
    while (i < len && (c = read()) != -1) {
      b[off + i++] = (byte) c;
    }
    return i == 0 && len > 0 ? -1 : i;
  }

  /**
   * Decodes the next group of characters into the buffer.
   * @return false at the end of the data
   */
  private boolean decodeGroup() throws IOException {
    // A long holds the five digits, because 85 to the fifth power is above 2 to the 32nd.
    long value = 0;
    int count = 0;
    while (count < 5) {
      int c = in.read();
      // "~" alone ends the data. A group that has already begun is still decoded.
      if (c == -1 || c == '~') {
        eof = true;
        break;
      }
      // 'z' counts only at the start of a group. Characters at or below space, white space among
      // them, are skipped.
      if (c == 'z' && count == 0) {
        value = 0;
        count = 5;
      } else if (c >= '!' && c <= 'u') {
        value = value * 85 + (c - '!');
        count++;
      } else if (c > ' ') {
        throw new IOException("Illegal character in ASCII85 data: " + (char) c);
      }
    }
    // A single leftover character encodes no byte.
    if (count < 2) {
      return false;
    }
    // a final partial group is padded with 'u'
    for (int i = count; i < 5; i++) {
      value = value * 85 + 84;
    }
    // n characters give n - 1 bytes; for example, three characters padded to five give two bytes.
    decodedCount = count - 1;
    decodedPos = 0;
    for (int i = 0; i < 4; i++) {
      decoded[i] = (byte) (value >> (24 - 8 * i));
    }
    return true;
  }

  public void close() throws IOException {
    in.close();
  }
}
