package com.synevio.j2me.util.zip;

import java.io.InputStream;

/**
 * Reads zlib-compressed (FlateDecode) data as the uncompressed bytes; the inflating is done by the runtime's
 * java.util.zip.
 */
public class InflaterInputStream extends java.util.zip.InflaterInputStream {

  /**
   * @param in The compressed data.
   */
  public InflaterInputStream(InputStream in) {
    // The default inflater expects the zlib header that FlateDecode data starts with.
    super(in);
  }
}
