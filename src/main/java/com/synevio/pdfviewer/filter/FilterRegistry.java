/*
 * Maps PDF filter names to StreamFilter objects. The constructor registers one instance of each of
 * six decoders, and getFilter hands back that same instance on every lookup, so every stream using
 * this registry shares a registered filter.
 */
package com.synevio.pdfviewer.filter;

import com.synevio.j2me.util.ObjectHashMap;
import com.synevio.j2me.util.ObjectMap;
import com.synevio.pdfviewer.cos.COSName;

import java.io.IOException;

public class FilterRegistry {
  private ObjectMap filters;

  public FilterRegistry() {
    filters = new ObjectHashMap();

    register(COSName.FLATE_DECODE, new FlateDecodeFilter());
    register(COSName.DCT_DECODE, new DctDecodeFilter());
    register(COSName.NO_OP_DECODE, new NoOpFilter());
    register(COSName.LZW_DECODE, new LzwDecodeFilter());
    register(COSName.RUN_LENGTH_DECODE, new RunLengthDecodeFilter());
    register(COSName.create("ASCII85Decode"), new Ascii85DecodeFilter());
  }

  public void register(COSName name, StreamFilter filter) {
    filters.put(name, filter);
  }

  public StreamFilter getFilter(COSName name) throws IOException {
    StreamFilter filter = (StreamFilter) filters.get(name);
    // A name with no registered filter becomes an IOException that includes the name.
    if (filter == null) {
      throw new IOException("Unknown stream filter:" + name);
    }

    return filter;
  }
}
