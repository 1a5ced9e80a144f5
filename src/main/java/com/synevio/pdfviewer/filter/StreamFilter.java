package com.synevio.pdfviewer.filter;

import com.synevio.pdfviewer.cos.COSDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class represents different decoding filters for PDF streams of all types.
 */
public interface StreamFilter {
  /**
   * This will decode some compressed data.
   * @param input The compressed data stream.
   * @param output The stream to write the uncompressed data to.
   * @param parameters The parameters used to control the decoding.
   * @throws IOException If there is an IO error while decoding the stream.
   */
  public void decode(final InputStream input, final OutputStream output,
      final COSDictionary parameters) throws IOException;
}
