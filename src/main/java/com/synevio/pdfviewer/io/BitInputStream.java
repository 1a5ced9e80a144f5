package com.synevio.pdfviewer.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads codes of a given number of bits, most significant bit first (the LZWDecode data).
 */
public class BitInputStream {
  /**
   * What readCode returns when the data has no whole code left: LZW's end-of-data code.
   */
  private static final int END_OF_DATA = 257;

  private InputStream in;

  private int bitsPerCode = 8;

  private int buffer = 0;

  private int bufferedBits = 0;

  public BitInputStream(InputStream in) {
    this.in = in;
  }

  /**
   * @param bitsPerCode the size of the codes readCode reads from now on
   */
  public void setBitsPerCode(int bitsPerCode) {
    this.bitsPerCode = bitsPerCode;
  }

  /**
   * @return the next code, or END_OF_DATA when the data has no whole code left
   */
  public int readCode() throws IOException {
    while (bufferedBits < bitsPerCode) {
      int b = in.read();
      if (b == -1) {
        // Leftover bits too few for a whole code are dropped.
        return END_OF_DATA;
      }
      // With 9-bit codes, bytes 80 40 (hex) fill 16 bits; the code read is 256 and 7 bits stay
      // buffered.
      buffer = (buffer << 8) | b;
      bufferedBits += 8;
    }
    bufferedBits -= bitsPerCode;
    int code = (buffer >> bufferedBits) & ((1 << bitsPerCode) - 1);
    // Only unread bits are kept, so at most bitsPerCode + 7 bits are ever buffered.
    buffer &= (1 << bufferedBits) - 1;
    return code;
  }
}
