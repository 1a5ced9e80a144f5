/*
 * Decodes ASCII85 data. It wraps the input in an Ascii85InputStream and copies the decoded bytes
 * to the output in chunks of up to BUFFER_SIZE, flushing once at the end.
 */
package com.synevio.pdfviewer.filter;

import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.io.Ascii85InputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Ascii85DecodeFilter implements StreamFilter {

  private static final int BUFFER_SIZE  = 1024;

  public Ascii85DecodeFilter() {}

  public void decode(InputStream input, OutputStream output, COSDictionary parameters)
      throws IOException {
    Ascii85InputStream decoder = null;

    try {
      decoder = new Ascii85InputStream(input);

      int length = 0;
      byte[] buffer = new byte[BUFFER_SIZE];
      while ((length = decoder.read(buffer, 0, BUFFER_SIZE)) != -1) {
        output.write(buffer, 0, length);
      }
      output.flush();
    } finally {
      // The null check covers the case where the constructor threw before decoder was assigned.
      if (decoder != null) {
        decoder.close();
      }
    }
  }
}
