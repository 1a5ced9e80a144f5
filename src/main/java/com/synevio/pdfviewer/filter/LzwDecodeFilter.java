/*
 * Decodes LZW data. Codes come from a BitInputStream: 256 starts a fresh LzwDictionary at 9 bits
 * and 257 ends the loop. Every other code is looked up, fed back into the dictionary so it adds
 * the next entry, and written out.
 */
package com.synevio.pdfviewer.filter;

import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.io.BitInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LzwDecodeFilter implements StreamFilter {
  /**
   * Default constructor.
   */
  public LzwDecodeFilter() {}

  public void decode(InputStream input, OutputStream output, COSDictionary parameters)
      throws IOException {
    LzwDictionary dictionary = null;

    BitInputStream reader = new BitInputStream(input);

    reader.setBitsPerCode(9);

    dictionary = new LzwDictionary();

    long currentCode = 0;
    long previousCode = 0;
    byte previousByte = 0;

    while ((currentCode = reader.readCode()) != 257) {
      // CLEAR-TABLE instruction
      if (currentCode == 256) {
        dictionary = new LzwDictionary();

        reader.setBitsPerCode(9);
        continue;
      }

      byte[] currentByteSequence = dictionary.lookup(currentCode);

      // A code missing from the table is the entry about to be made. Appending previousByte, the
      // first byte of the last sequence, to the buffered last sequence creates it. reset then
      // empties the buffer before the sequence is replayed.
      if (currentByteSequence == null) {
        dictionary.writeByte(previousByte);
        currentByteSequence = dictionary.lookup(currentCode);
        dictionary.reset();
      }

      dictionary.writeBytes(currentByteSequence);

      // Widths switch one code early: once nextCode reaches 511, the next code is read with 10
      // bits, and likewise at 1023 and 2047.
      if (dictionary.getNextCode() >= 2047) {
        reader.setBitsPerCode(12);
      } else if (dictionary.getNextCode() >= 1023) {
        reader.setBitsPerCode(11);
      } else if (dictionary.getNextCode() >= 511) {
        reader.setBitsPerCode(10);
      } else {
        reader.setBitsPerCode(9);
      }

      previousByte = currentByteSequence[0];

      output.write(currentByteSequence);
    }
    output.flush();
  }
}
