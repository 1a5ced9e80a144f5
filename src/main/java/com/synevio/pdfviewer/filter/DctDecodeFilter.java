/*
 * Declares the DCT (JPEG) stream filter, which FilterRegistry registers, along with static
 * fixed-point constants for an inverse DCT and for YCbCr to RGB conversion, and a table of the
 * zigzag coefficient order.
 */
package com.synevio.pdfviewer.filter;

import com.fenvedex.j2me.logging.Logger;
import com.synevio.pdfviewer.cos.COSDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This filter is used to decode PDF streams which are encoded using the DCT (JPEG) filter.
 */
public class DctDecodeFilter implements StreamFilter {
  private static Logger logger               = Logger.getLogger(DctDecodeFilter.class);

  // Fixed-point IDCT factors, scaled by 4096
  private static int cosPi16                      = 4017;
  private static int sinPi16                      = 799;
  private static int cos3Pi16                     = 3406;
  private static int sin3Pi16                     = 2276;
  private static int sinPi8                       = 1567;
  private static int cosPi8                       = 3784;
  private static int sqrt2                        = 5793;
  private static int sqrtHalf                     = 2896;
  // YCbCr to RGB factors, scaled by 65536
  private static int crToR                        = 91881;
  private static int cbToG                        = -22553;
  private static int crToG                        = -46802;
  private static int cbToB                        = 116130;
  private static int sampleRange                  = 256;
  /**
   * This buffer and bufferPos are static, so every DctDecodeFilter instance shares them.
   */
  private static char[] sampleBuffer = new char[768];
  private static int bufferPos               = 0;

  /**
   * Entry k is the row-major index, within an 8x8 block, of the k-th coefficient in zigzag order.
   * For example, entry 2 is 8 (row 1, column 0) and entry 3 is 16 (row 2, column 0).
   */
  private static int zigzagOrder[]           = {0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4,
      5, 12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43,
      36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55,
      62, 63};

  public void decode(InputStream input, OutputStream output, COSDictionary parameters)
      throws IOException {}
}
