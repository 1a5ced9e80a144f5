package com.synevio.pdfviewer.graphics.color;

/**
 * A class which represents a color in the RGB color space.
 */
public class RgbColor {
  /**
   * This is a RGB color=black=0,0,0.
   */
  public static final RgbColor BLACK = new RgbColor(0, 0, 0);
  /**
   * Values are stored as given and never clamped, so callers such as CalRgbColorSpace clamp to
   * 0..1 first.
   */
  private float                red, green, blue;

  public RgbColor() {
    // default values are 0
  }

  /**
   * Constructor.
   * @param r The red value.
   * @param g The green value.
   * @param b The blue value.
   */
  public RgbColor(float r, float g, float b) {
    red = r;
    green = g;
    blue = b;
  }

  /**
   * @return Returns the blue.
   */
  public float getBlue() {
    return blue;
  }

  /**
   * @return Returns the green.
   */
  public float getGreen() {
    return green;
  }

  /**
   * @return Returns the red.
   */
  public float getRed() {
    return red;
  }

  public String toString() {
    return "R=" + red + " G=" + green + " B=" + blue;
  }
}
