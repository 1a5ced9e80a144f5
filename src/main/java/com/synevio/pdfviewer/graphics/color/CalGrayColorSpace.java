/*
 * Builds a one-component calibrated gray space from a PDF dictionary and turns a gray value into
 * an RGB color with equal channels. The factory copies WhitePoint, BlackPoint and Gamma into
 * fields, and a key that is absent or of another type leaves that field's default.
 */
package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.cos.COSFloat;
import com.synevio.pdfviewer.cos.COSName;

public class CalGrayColorSpace extends ColorSpace {

	private float whitePointX = 1;
	private float whitePointY = 1;
	private float whitePointZ = 1;

	private float blackPointX = 0;
	private float blackPointY = 0;
	private float blackPointZ = 0;

	private float gamma = 1;

	/**
	 * Anything but a dictionary is rejected with ColorSpaceException; array entries are read by
	 * index 0 to 2 and cast to COSFloat.
	 */
	public static ColorSpace create(COSBase base) throws ColorSpaceException {
		if (!(base instanceof COSDictionary)) {
			throw new ColorSpaceException("COSDictionary object expected");
		}
		CalGrayColorSpace colorSpace = new CalGrayColorSpace();
		COSDictionary dictionary = (COSDictionary) base;
		base = dictionary.getDictionaryObject(COSName.getPDFName("WhitePoint"));
		if ((base != null) && (base instanceof COSArray)) {
			COSArray array = (COSArray) base;
			colorSpace.whitePointX = ((COSFloat) array.getObject(0)).floatValue();
			colorSpace.whitePointY = ((COSFloat) array.getObject(1)).floatValue();
			colorSpace.whitePointZ = ((COSFloat) array.getObject(2)).floatValue();
		}
		base = dictionary.getDictionaryObject(COSName.getPDFName("BlackPoint"));
		if ((base != null) && (base instanceof COSArray)) {
			COSArray array = (COSArray) base;
			colorSpace.blackPointX = ((COSFloat) array.getObject(0)).floatValue();
			colorSpace.blackPointY = ((COSFloat) array.getObject(1)).floatValue();
			colorSpace.blackPointZ = ((COSFloat) array.getObject(2)).floatValue();
		}
		base = dictionary.getDictionaryObject(COSName.getPDFName("Gamma"));
		if ((base != null) && (base instanceof COSFloat)) {
			colorSpace.gamma = ((COSFloat) base).floatValue();
		}
		return colorSpace;
	}

	/**
	 * Only color[0] is read, and its clamped value goes to all three channels, so red, green and
	 * blue always match.
	 */
	public RgbColor toColor(float[] color) {
		float g = clamp(color[0]);
		return new RgbColor(g, g, g);
	}

	public int getNumComponents() {
		return 1;
	}

}
