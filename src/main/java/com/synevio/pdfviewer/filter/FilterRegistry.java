package com.synevio.pdfviewer.filter;

import com.synevio.j2me.util.ObjectHashMap;
import com.synevio.j2me.util.ObjectMap;
import com.synevio.pdfviewer.cos.COSName;

import java.io.IOException;

public class FilterRegistry {
  private ObjectMap filters;

  public FilterRegistry() {
    filters = new ObjectHashMap();

    StreamFilter flateFilter = new FlateDecodeFilter();
    StreamFilter dctFilter = new DctDecodeFilter();
    StreamFilter noopFilter = new NoOpFilter();
    StreamFilter lzwFilter = new LzwDecodeFilter();
    StreamFilter runLengthFilter = new RunLengthDecodeFilter();
    StreamFilter a85Filter = new Ascii85DecodeFilter();

    register(COSName.FLATE_DECODE, flateFilter);
    register(COSName.DCT_DECODE, dctFilter);
    register(COSName.NO_OP_DECODE, noopFilter);
    register(COSName.LZW_DECODE, lzwFilter);
    register(COSName.RUN_LENGTH_DECODE, runLengthFilter);
    register(COSName.create("ASCII85Decode"), a85Filter);
  }

  public void register(COSName name, StreamFilter filter) {
    filters.put(name, filter);
  }

  public StreamFilter getFilter(COSName name) throws IOException {
    StreamFilter filter = (StreamFilter) filters.get(name);
    if (filter == null) {
      throw new IOException("Unknown stream filter:" + name);
    }

    return filter;
  }
}
