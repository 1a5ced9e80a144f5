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
  private static Logger           logger                = Logger.getLogger(NoOpFilter.loggerClass == null
                                                            ? (NoOpFilter.loggerClass = classForName("com.synevio.pdfviewer.filter.NoOpFilter"))
                                                            : NoOpFilter.loggerClass);
  static Class                    loggerClass;

  /**
   * Default constructor.
   */
  public NoOpFilter() {}

  public void decode(InputStream input, OutputStream output, COSDictionary parameters)
      throws IOException {}
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
