/*
 * Builds a CalRGB color space from its parameter dictionary. create reads the optional WhitePoint,
 * BlackPoint, Gamma and Matrix arrays into fields, keeping the constructor defaults for any entry
 * that is absent or not an array. ColorSpace.create reaches create with the dictionary that
 * follows the CalRGB name. toColor clamps the first three components into 0 to 1 and returns them
 * as red, green and blue.
 */
package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.cos.COSFloat;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.pdfviewer.util.Matrix;

/**
 * A color space that will convert to the RGB color space based on the CalRGB parameters.
 */
public class CalRgbColorSpace extends ColorSpace {
  private float           whitePointX;
  private float           whitePointY;
  private float           whitePointZ;
  private float           blackPointX;
  private float           blackPointY;
  private float           blackPointZ;
  private float           gammaR;
  private float           gammaG;
  private float           gammaB;
  /**
   * Package-private, unlike the other fields. After construction it holds whatever Matrix's
   * constructor sets, and create overwrites it only from a nine-entry array.
   */
  Matrix     matrix;

  /**
   * Default constructor.
   */
  public CalRgbColorSpace() {
    matrix = new Matrix();
    whitePointX = 1;
    whitePointY = 1;
    whitePointZ = 1;
    blackPointX = 0;
    blackPointY = 0;
    blackPointZ = 0;
    gammaR = 1;
    gammaG = 1;
    gammaB = 1;
  }

  /**
   * Create a CalRGB color space by the given parameters.
   * @param params The parameters for this color space.
   * @return The color space.
   * @throws ColorSpaceException
   */
  public static ColorSpace create(COSBase params) throws ColorSpaceException {
    // This check runs before any field is read, so an unresolved reference or any non-dictionary
    // argument fails with ColorSpaceException rather than a cast error.
    if (!(params instanceof COSDictionary)) {
      throw new ColorSpaceException("COSDictionary object expected");
    }

    CalRgbColorSpace s = new CalRgbColorSpace();

    COSDictionary p = (COSDictionary) params;
    COSBase wp = p.getDictionaryObject(COSName.create("WhitePoint"));
    if (wp != null && wp instanceof COSArray) {
      COSArray colorSpaceComponents = (COSArray) wp;

      // Each of the three entries is cast to COSFloat, so each must be one. The same holds for
      // BlackPoint and Gamma below.
      s.whitePointX = ((COSFloat) colorSpaceComponents.get(0)).floatValue();
      s.whitePointY = ((COSFloat) colorSpaceComponents.get(1)).floatValue();
      s.whitePointZ = ((COSFloat) colorSpaceComponents.get(2)).floatValue();
    }
    COSBase bp = p.getDictionaryObject(COSName.create("BlackPoint"));
    if (bp != null && bp instanceof COSArray) {
      COSArray colorSpaceComponents = (COSArray) bp;

      s.blackPointX = ((COSFloat) colorSpaceComponents.get(0)).floatValue();
      s.blackPointY = ((COSFloat) colorSpaceComponents.get(1)).floatValue();
      s.blackPointZ = ((COSFloat) colorSpaceComponents.get(2)).floatValue();
    }
    COSBase gamma = p.getDictionaryObject(COSName.create("Gamma"));
    if (gamma != null && gamma instanceof COSArray) {
      COSArray colorSpaceComponents = (COSArray) gamma;

      s.gammaR = ((COSFloat) colorSpaceComponents.get(0)).floatValue();
      s.gammaG = ((COSFloat) colorSpaceComponents.get(1)).floatValue();
      s.gammaB = ((COSFloat) colorSpaceComponents.get(2)).floatValue();
    }
    COSBase matrix = p.getDictionaryObject(COSName.create("Matrix"));

    if (matrix != null && matrix instanceof COSArray) {
      COSArray m = (COSArray) matrix;
      // Arrays of any other length are ignored. Index i fills row i / 3, column i % 3, so entry 5
      // lands at row 1, column 2.
      if (m.size() == 9) {
        for (int i = 0; i < 9; i++) {
          s.matrix.setValue(i / 3, i % 3, ((COSFloat) m.get(i)).floatValue());
        }
      }
    }

    return s;
  }

  /**
   * {@inheritDoc}
   */
  public RgbColor toColor(float[] componentValues) {
    // For example, components 1.2, 0.5 and -0.1 give red 1, green 0.5 and blue 0.
    return new RgbColor(clamp(componentValues[0]), clamp(componentValues[1]),
        clamp(componentValues[2]));
  }

  /**
   * {@inheritDoc}
   */
  public int getNumComponents() {
    return 3;
  }
}
