package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSBase;

/**
 * This class represents a pattern color space.
 */
public class PatternColorSpace extends ColorSpace {
  /**
   * Create a pattern color space by the given parameters.
   * @param params The parameters for this color space.
   * @return The color space.
   * @throws ColorSpaceException
   */
  public static ColorSpace create(COSBase params) throws ColorSpaceException {
    // Always throws for the array form; the bare Pattern name in ColorSpace.create builds an
    // instance directly, which reports 0 components and whose toColor returns null.
    throw new ColorSpaceException("Color space Pattern is not supported");
  }

  /**
   * {@inheritDoc}
   */
  public RgbColor toColor(float[] componentValues) {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public int getNumComponents() {
    return 0;
  }
}
