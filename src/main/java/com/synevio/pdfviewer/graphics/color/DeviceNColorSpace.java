/*
 * Rejects DeviceN: create always throws ColorSpaceException, so ColorSpace.create never returns
 * this type. toColor returns null and getNumComponents returns 0.
 */
package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSBase;

public class DeviceNColorSpace extends ColorSpace {
  public static ColorSpace create(COSBase params) throws ColorSpaceException {
    throw new ColorSpaceException("Color space DeviceN is not supported");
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
