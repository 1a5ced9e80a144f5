/*
 * Converts four-component CMYK samples to RGB by folding black into each ink and then blending
 * fixed colors by ink coverage.
 */
package com.synevio.pdfviewer.graphics.color;

public class CmykColorSpace extends ColorSpace {

	public RgbColor toColor(float[] color) {
		// Black is added to each ink before clamping, so C=0.2 with K=0.5 gives c=0.7.
		float c = clamp(color[0] + color[3]);
		float m = clamp(color[1] + color[3]);
		float y = clamp(color[2] + color[3]);

		// Each entry weights one mix of inks present or absent; there is no all-three-inks term,
		// so c=m=y=1 zeroes every entry and the result is black.
		float[] cmy = new float[7];
		cmy[0] = (1.0f - c) * (1.0f - m) * (1.0f - y);
		cmy[1] = c * (1.0f - m) * (1.0f - y);
		cmy[2] = (1.0f - c) * m * (1.0f - y);
		cmy[3] = (1.0f - c) * (1.0f - m) * y;
		cmy[4] = (1.0f - c) * m * y;
		cmy[5] = c * (1.0f - m) * y;
		cmy[6] = c * m * (1.0f - y);

		float r = clamp(cmy[0] + 0.9137f * cmy[2] +
				0.9961f * cmy[3] + 0.9882f * cmy[4]);
		float g = clamp(cmy[0] + 0.6196f * cmy[1] +
				1.0000f * cmy[3] + 0.5176f * cmy[5]);
		float b = clamp(cmy[0] + 0.7804f * cmy[1] +
				0.5412f * cmy[2] + 0.0667f * cmy[4] +
				0.2118f * cmy[5] + 0.4863f * cmy[6]);

		return new RgbColor(r, g, b);
	}

	public int getNumComponents() {
		return 4;
	}
}
