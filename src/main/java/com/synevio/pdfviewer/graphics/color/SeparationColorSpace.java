/*
 * The factory always throws ColorSpaceException with a fixed message, so no instance comes from
 * it.
 */
package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSBase;

public class SeparationColorSpace extends ColorSpace {

	public static ColorSpace create(COSBase base)
	throws ColorSpaceException {
		throw new ColorSpaceException("Color space Separation is not supported");
	}

	public RgbColor toColor(float[] color) {
		return null;
	}

	public int getNumComponents() {
		return 0;
	}
}
