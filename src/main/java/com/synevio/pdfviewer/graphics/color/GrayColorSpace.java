/*
 * Device gray: the single clamped component becomes an RGB color with equal channels.
 */
package com.synevio.pdfviewer.graphics.color;

public class GrayColorSpace extends ColorSpace {

	public RgbColor toColor(float[] color) {
		float g = clamp(color[0]);
		return new RgbColor(g, g, g);
	}

	public int getNumComponents() {
		return 1;
	}
}
