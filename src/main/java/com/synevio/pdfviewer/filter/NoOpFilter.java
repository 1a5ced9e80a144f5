/*
 * Registered under NO_OP_DECODE. decode returns at once, neither reading the input nor writing
 * anything to the output.
 */
package com.synevio.pdfviewer.filter;

import com.fenvedex.j2me.logging.Logger;
import com.synevio.pdfviewer.cos.COSDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A filter that does nothing.
 */
public class NoOpFilter implements StreamFilter {
  private static Logger           logger                = Logger.getLogger(NoOpFilter.class);

  /**
   * Default constructor.
   */
  public NoOpFilter() {}

  public void decode(InputStream input, OutputStream output, COSDictionary parameters)
      throws IOException {}
}
