/*
 * Device RGB: each of the three components is clamped separately and passed through as red, green
 * and blue.
 */
package com.synevio.pdfviewer.graphics.color;

public class RgbColorSpace extends ColorSpace {

	public RgbColor toColor(float[] color) {
		return new RgbColor(
				clamp(color[0]),
				clamp(color[1]),
				clamp(color[2]));
	}

	public int getNumComponents() {
		return 3;
	}
}
