package com.synevio.pdfviewer.filter;

import com.synevio.pdfviewer.cos.COSDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This filter decodes PDF streams encoded with RunLengthDecode: a length byte n of 0 to 127 is followed by
 * n + 1 bytes to copy, one of 129 to 255 by a byte to repeat 257 - n times, and 128 ends the data.
 */
public class RunLengthDecodeFilter implements StreamFilter {

  public RunLengthDecodeFilter() {}

  public void decode(InputStream input, OutputStream output, COSDictionary parameters)
      throws IOException {
    int length;
    while ((length = input.read()) != -1 && length != 128) {
      if (length < 128) {
        // A length of 2 copies the next 3 bytes.
        for (int i = 0; i <= length; i++) {
          int b = input.read();
          // Data cut off inside a run ends decoding without an error.
          if (b == -1) {
            break;
          }
          output.write(b);
        }
      } else {
        int b = input.read();
        if (b == -1) {
          break;
        }
        // A length of 254 repeats the byte 3 times; 129 repeats it 128 times.
        for (int i = 0; i < 257 - length; i++) {
          output.write(b);
        }
      }
    }
    output.flush();
  }
}
