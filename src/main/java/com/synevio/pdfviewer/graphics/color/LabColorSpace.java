/*
 * Converts CIE L*a*b* triples to RGB. The factory reads WhitePoint, BlackPoint and Range and
 * precomputes per-channel scales from the white point. toColor inverts Lab to XYZ, applies a fixed
 * XYZ-to-RGB matrix, scales the result and takes a square root. getDefaultDecode gives image
 * decoding its per-component base and span.
 */
package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.cos.COSFloat;
import com.synevio.pdfviewer.cos.COSName;

public class LabColorSpace extends ColorSpace {

	/**
	 * Each row gives one of R, G and B as a weighted sum of X, Y and Z; both the scale setup and
	 * toColor use it.
	 */
	private static float[][] xyzToRgbMatrix = {
		{ 3.240449f, -1.537136f, -0.498531f},
		{-0.969265f,  1.876011f,  0.041556f},
		{ 0.055643f, -0.204026f,  1.057229f},
	};

	private float whitePointX = 1;
	private float whitePointY = 1;
	private float whitePointZ = 1;

	private float blackPointX = 0;
	private float blackPointY = 0;
	private float blackPointZ = 0;

	private float rangeAMin = -100;
	private float rangeAMax = 100;

	private float rangeBMin = -100;
	private float rangeBMax = 100;

	/**
	 * Reciprocals of the white point's RGB values, so that the white point maps to exactly 1 in
	 * each channel.
	 */
	private float xScale;
	private float yScale;
	private float zScale;

	public static ColorSpace create(COSBase base) throws ColorSpaceException {

		if (!(base instanceof COSDictionary)) {
			throw new ColorSpaceException("COSDictionary object expected");
		}

		LabColorSpace colorSpace = new LabColorSpace();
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

		base = dictionary.getDictionaryObject(COSName.getPDFName("Range"));
		if ((base != null) && (base instanceof COSArray)) {
			COSArray array = (COSArray) base;
			colorSpace.rangeAMin = ((COSFloat) array.getObject(0)).floatValue();
			colorSpace.rangeAMax = ((COSFloat) array.getObject(1)).floatValue();
			colorSpace.rangeBMin = ((COSFloat) array.getObject(2)).floatValue();
			colorSpace.rangeBMax = ((COSFloat) array.getObject(3)).floatValue();
		}

		// Each scale is 1 over a matrix row applied to the white point: with the default 1,1,1,
		// row 0 sums to 1.204782, so xScale is about 0.83.
		colorSpace.xScale = 1f /
				(xyzToRgbMatrix[0][0] * colorSpace.whitePointX +
				 xyzToRgbMatrix[0][1] * colorSpace.whitePointY +
				 xyzToRgbMatrix[0][2] * colorSpace.whitePointZ);

		colorSpace.yScale = 1f /
				(xyzToRgbMatrix[1][0] * colorSpace.whitePointX +
				 xyzToRgbMatrix[1][1] * colorSpace.whitePointY +
				 xyzToRgbMatrix[1][2] * colorSpace.whitePointZ);

		colorSpace.zScale = 1f /
				(xyzToRgbMatrix[2][0] * colorSpace.whitePointX +
				 xyzToRgbMatrix[2][1] * colorSpace.whitePointY +
				 xyzToRgbMatrix[2][2] * colorSpace.whitePointZ);

		return colorSpace;
	}

	public RgbColor toColor(float[] color) {
		// fy comes from L, and fx and fz shift it by a/500 and -b/200; L=100 with a=b=0 gives
		// fy=fx=fz=1.
		float fy = (color[0] + 16f) / 116f;
		float fx = fy + color[1] / 500f;
		float fz = fy - color[2] / 200f;
		// At or above 6/29 the value is cubed, and below it a straight line is used; at L=0,
		// fy=16/116 equals 4/29, so yr becomes 0.
		float xr = (fx >= 6f / 29f) ? (fx * fx * fx) : 108f / 841f *
				(fx - 4f / 29f);
		float yr = (fy >= 6f / 29f) ? (fy * fy * fy) : 108f / 841f *
				(fy - 4f / 29f);
		float zr = (fz >= 6f / 29f) ? (fz * fz * fz) : 108f / 841f *
				(fz - 4f / 29f);

		// Scaling by the white point makes L=100, a=b=0 yield XYZ equal to the white point itself.
		float x = xr * whitePointX;
		float y = yr * whitePointY;
		float z = zr * whitePointZ;

		float r = xyzToRgbMatrix[0][0] * x +
				xyzToRgbMatrix[0][1] * y +
				xyzToRgbMatrix[0][2] * z;

		float g = xyzToRgbMatrix[1][0] * x +
				xyzToRgbMatrix[1][1] * y +
				xyzToRgbMatrix[1][2] * z;

		float b = xyzToRgbMatrix[2][0] * x +
				xyzToRgbMatrix[2][1] * y +
				xyzToRgbMatrix[2][2] * z;

		// The precomputed scales put the white point at 1 in every channel, and the square root
		// lifts midtones, so a scaled 0.25 becomes 0.5.
		return new RgbColor((float) Math.sqrt(clamp(r * xScale)),
				(float) Math.sqrt(clamp(g * yScale)),
				(float) Math.sqrt(clamp(b * zScale)));
	}

	public int getNumComponents() {
		return 3;
	}

	/**
	 * L always spans 0..100, and a and b span their Range; with an 8-bit sample s, a = rangeAMin +
	 * s/255*(rangeAMax-rangeAMin).
	 */
	public void getDefaultDecode(float[] decode, float[] range, int nBits) {
		decode[0] = 0;
		range[0] = 100;
		decode[1] = rangeAMin;
		range[1] = rangeAMax - rangeAMin;
		decode[2] = rangeBMin;
		range[2] = rangeBMax - rangeBMin;
	}
}
