/*
 * Builds an indexed color space from the four-entry array [name, base, hival, lookup]. create
 * parses the base space, checks hival, and copies the lookup table from a stream or string into a
 * char array with one row of base components per index. toColor rounds the single index component,
 * takes its row, scales it into base-space values and asks the base space for the RGB color.
 */
package com.synevio.pdfviewer.graphics.color;

import com.fenvedex.j2me.logging.Logger;
import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSInteger;
import com.synevio.pdfviewer.cos.COSObject;
import com.synevio.pdfviewer.cos.COSStream;
import com.synevio.pdfviewer.cos.COSString;

import java.io.IOException;
import java.io.InputStream;

/**
  This class represents an indexed color space. An indexed color space allows you to specific a colorspace and a look up
  table.<br>
 */
public class IndexedColorSpace extends ColorSpace
{

  private static Logger          logger                = Logger.getLogger(IndexedColorSpace.class);
  private ColorSpace             baseSpace;
  /**
   * Row-major: index i occupies positions i * n to i * n + n - 1, where n is the base component
   * count. An RGB base with hival 255 needs 768 chars.
   */
  char[]                         lookup;
  private int                    hival;

  public IndexedColorSpace(ColorSpace base, int hival) {
    baseSpace = base;
    this.hival = hival;
    lookup = new char[(hival + 1) * base.getNumComponents()];
  }

  /**
   * ColorSpace.create passes the whole array, name included, which is why the base sits at index
   * 1.
   */
  public static ColorSpace create(COSBase params) throws ColorSpaceException {
    COSArray indexedParams = null;

    if (params instanceof COSObject) {
      indexedParams = (COSArray) ( (COSObject) params).getObject();
    } else if (params instanceof COSArray) {
      indexedParams = (COSArray) params;
    } else {
      throw new ColorSpaceException("Bad indexed color space: COSArray or COSObject object expected");
    }

    // params is Indexed, base color space, hival, lookup table

    if (indexedParams.size() != 4) {
      throw new ColorSpaceException("Bad indexed color space: COSArray length is not 4");
    }

    COSBase base = indexedParams.get(1);

    ColorSpace baseSpace = ColorSpace.create(base);

    if (indexedParams.get(2) instanceof COSInteger) {
      int hival = ( (COSInteger) indexedParams.get(2)).intValue();

      // Values outside 0 to 255 throw before the table is allocated.
      if (hival < 0 || hival > 255) {
        throw new ColorSpaceException("Bad indexed color space: hival value not in [0,255]");
      }

      IndexedColorSpace colorSpace = new IndexedColorSpace(baseSpace, hival);
      int baseNumberOfComponents = baseSpace.getNumComponents();
      int k = 0;
      COSBase lookup = indexedParams.get(3);

      if (lookup instanceof COSObject) {
        lookup = ( (COSObject) lookup).getObject();
      }

      // Exactly (hival + 1) * n bytes are read, one at a time. Later bytes are left unread, and an
      // early end of stream throws.
      if (lookup instanceof COSStream) {
        COSStream lookupStream = (COSStream) lookup;
        lookupStream.setDocumentContext(resourceCache);

        InputStream is = null;
        try {
          is = lookupStream.getDecodedStream();
        } catch (IOException e) {
          throw new ColorSpaceException("Bad indexed color space: get lookup stream error");
        }

        for (int i = 0; i < hival + 1; i++) {
          for (int j = 0; j < baseNumberOfComponents; j++) {
            int c = 0;

            try {
              c = is.read();
            } catch (IOException e) {
              throw new ColorSpaceException("Bad indexed color space: read lookup stream error");
            }

            if (c == -1) {
              throw new ColorSpaceException("Bad indexed color space: lookup stream to shoort");
            }

            colorSpace.lookup[i * baseNumberOfComponents + j] = (char) c;
          }
        }
      } else if (lookup instanceof COSString) {
        // A longer string is accepted and its extra bytes are ignored. The 0xFF mask turns signed
        // bytes into 0 to 255, so byte -1 becomes 255.
        byte[] table = ( (COSString) lookup).getBytes();

        if (table.length < (hival + 1) * baseNumberOfComponents) {
          throw new ColorSpaceException("Bad indexed color space: lookup string to shoort");
        }

        k = 0;

        for (int i = 0; i < hival + 1; i++) {
          for (int j = 0; j < baseNumberOfComponents; j++)
            colorSpace.lookup[i * baseNumberOfComponents + j] = (char) (table[k++] & 0xFF);
        }
      } else {
        throw new ColorSpaceException("Bad indexed color space: lookup not found");
      }

      return colorSpace;
    } else {
      throw new ColorSpaceException("Bad indexed color space: hival");
    }
  }

  /**
   * {@inheritDoc}
   */
  public RgbColor toColor(float[] componentValues) {
    float[] comp = toBaseColorArray(componentValues);

    return baseSpace.toColor(comp);
  }

  /**
   * {@inheritDoc}
   */
  public int getNumComponents() {
    return 1;
  }

  private float[] toBaseColorArray(float[] color) {
    int numberOfComponents = baseSpace.getNumComponents();

    float[] decode = new float[numberOfComponents];
    float[] range = new float[numberOfComponents];
    float[] result = new float[numberOfComponents];
    baseSpace.getDefaultDecode(decode, range, hival);
    // The cast applies to the rounded index before the multiply, so index 2.6 with an RGB base
    // gives row 3, starting at position 9. The index must round into 0 to hival.
    int id = (int) (color[0] + 0.5) * numberOfComponents;
    for (int i = 0; i < numberOfComponents; i++) {
      // With the default decode of 0 and range of 1, a table byte of 51 becomes 0.2.
      result[i] = decode[i] + ( ( (float) lookup[id + i]) / 255 * range[i]);
    }
    return result;
  }

  @Override
  public void getDefaultDecode(float[] decode, float[] range, int bpc) {
    // Only component 0 exists here. The argument is stored as the range unchanged, so 8 gives
    // decode 0 and range 8.
    decode[0] = 0;
    range[0] = (float) bpc;
  }
}
