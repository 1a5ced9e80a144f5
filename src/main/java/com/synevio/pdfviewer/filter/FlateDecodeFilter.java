/*
 * Inflates Flate-compressed stream data. It wraps the input in an InflaterInputStream and copies
 * the inflated bytes to the output in chunks of up to 2048 bytes, flushing once at the end.
 */
package com.synevio.pdfviewer.filter;

import com.fenvedex.j2me.logging.Logger;
import com.synevio.j2me.util.zip.InflaterInputStream;
import com.synevio.pdfviewer.cos.COSDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This filter is used to decode PDF streams which use the FlateDecode filter.
 */
public class FlateDecodeFilter implements StreamFilter {
  private static Logger           logger                = Logger.getLogger(FlateDecodeFilter.class);
  private static final int        BUFFER_SIZE           = 2048;

  public FlateDecodeFilter() {}

  public void decode(InputStream input, OutputStream output, COSDictionary parameters)
      throws IOException {
    InflaterInputStream inflater = null;
    try {
      inflater = new InflaterInputStream(input);
      int length = 0;
      byte[] buffer = new byte[BUFFER_SIZE];

      // read returns -1 only at the end of the inflated data. Each write covers just the length
      // bytes read, which may be fewer than BUFFER_SIZE.
      while ((length = inflater.read(buffer, 0, BUFFER_SIZE)) != -1) {
        output.write(buffer, 0, length);
      }
      output.flush();
    } finally {
      if (inflater != null) {
        inflater.close();
      }
    }
  }
}
