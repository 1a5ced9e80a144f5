package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.pdfviewer.cos.COSObject;
import com.synevio.pdfviewer.io.DocumentContext;

/**
 * This class represents different color spaces. This class will be the base class for each different types of color
 * spaces.
 */
public abstract class ColorSpace {
  private static final String[] componentNames     = new String[] {"DeviceGray", "CalGray", "DeviceRGB",
      "CalRGB", "DeviceCMYK", "Lab", "ICCBased", "Indexed", "Separation", "DeviceN", "Pattern"};
  /**
   * Static, so every create(params, documentContext) call replaces it, and all spaces built
   * afterwards read the latest context.
   */
  protected static DocumentContext resourceCache         = null;

  public ColorSpace() {}

  /**
   * Create a color space by the given parameters object.
   * @param params The creation arguments for a specific color space.
   * @return The color space.
   * @throws ColorSpaceException
   */
  public static ColorSpace create(COSBase params, DocumentContext documentContext)
      throws ColorSpaceException {
    // Set before delegating because ICCBased and Indexed creation read it.
    resourceCache = documentContext;

    return create(params);
  }

  /**
   * Create a color space by the given parameters object.
   * @param params The creation arguments for a specific color space.
   * @return The color space.
   * @throws ColorSpaceException
   */
  public static ColorSpace create(COSBase params) throws ColorSpaceException {
    // An indirect reference is resolved one level before dispatch.
    COSBase dereferencedObject = params;
    if (dereferencedObject instanceof COSObject) {
      dereferencedObject = ((COSObject) dereferencedObject).getObject();
    }

    // Bare names cover only device spaces and Pattern; any other name falls through to null.
    if (dereferencedObject instanceof COSName) {

      String color = ((COSName) dereferencedObject).getName();
      if (color.equals("DeviceGray") || color.equals("G")) {
        return new GrayColorSpace();
      }

      if (color.equals("DeviceRGB") || color.equals("RGB")) {
        return new RgbColorSpace();
      }

      if (color.equals("DeviceCMYK") || color.equals("CMYK")) {
        return new CmykColorSpace();
      }

      if (color.equals("Pattern")) {
        return new PatternColorSpace();
      }

    } else if (dereferencedObject instanceof COSArray) {

      COSArray array = (COSArray) dereferencedObject;

      // Element 0 must be a COSName, or the cast throws. Parameterised spaces receive element 1,
      // except Indexed, which receives the whole array.
      String color = ((COSName) array.get(0)).getName();

      if (color.equals("DeviceGray") || color.equals("G")) {
        return new GrayColorSpace();
      }

      if (color.equals("DeviceRGB") || color.equals("RGB")) {
        return new RgbColorSpace();
      }

      if (color.equals("DeviceCMYK") || color.equals("CMYK")) {
        return new CmykColorSpace();
      }

      if (color.equals("CalGray")) {
        return CalGrayColorSpace.create(array.get(1));
      }

      if (color.equals("CalRGB")) {
        return CalRgbColorSpace.create(array.get(1));
      }

      if (color.equals("Lab")) {
        return LabColorSpace.create(array.get(1));
      }

      if (color.equals("ICCBased")) {
        return IccBasedColorSpace.create(array.get(1));
      }

      if (color.equals("Indexed") || color.equals("I")) {
        return IndexedColorSpace.create(array);
      }

      if (color.equals("Separation")) {
        return SeparationColorSpace.create(array.get(1));
      }

      if (color.equals("DeviceN")) {
        return DeviceNColorSpace.create(array.get(1));
      }

      if (color.equals("Pattern")) {
        return PatternColorSpace.create(array.get(1));
      }

    }
    // Reached for unknown names and for objects that are neither names nor arrays, so callers must
    // handle null.
    return null;
  }

  /**
   * This will return the number of components that make up this color space.
   * @return An integer representing the number of color components.
   */
  public abstract int getNumComponents();

  public abstract RgbColor toColor(float[] componentValues);
  
  /**
   * This will fill the decode[] and range[] arrays, according to the needs of the color space.
   * @param decode The decode[] array to be filled.
   * @param range The range[] array to be filled.
   */
  public void getDefaultDecode(float[] decode, float[] range, int nBits) {
    // Each component decodes from 0 with range 1. Both arrays need at least getNumComponents()
    // entries.
    for (int i = 0; i < getNumComponents(); i++) {
      decode[i] = 0;
      range[i] = 1;
    }
  }

  /**
   * Clamp the given value to the range 0 to 1.
   * @param a The value.
   * @return The clamped value
   */
  protected static float clamp(float a) {
    // NaN is neither below 0 nor above 1, so it is returned unchanged.
    return a < 0 ? 0 : (a > 1 ? 1 : a);
  }
}
