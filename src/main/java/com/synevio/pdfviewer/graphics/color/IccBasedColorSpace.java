/*
 * Builds an ICC-based color space from a profile stream. create reads the component count N and
 * the optional Alternate space, falls back to gray, RGB or CMYK by N, and keeps the decoded
 * profile stream. toColor passes components straight to the alternate space, and getDefaultDecode
 * reports each component's range as 0 to 1.
 */
package com.synevio.pdfviewer.graphics.color;

import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSInteger;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.pdfviewer.cos.COSObject;
import com.synevio.pdfviewer.cos.COSStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents an ICC profile color space.
 */
public class IccBasedColorSpace extends ColorSpace {
  private ColorSpace alternateSpace;
  /**
   * These arrays have four slots each, so getDefaultDecode expects N to be at most 4.
   */
  private float[] minRange = new float[4];
  private float[] maxRange = new float[4];
  private int numComponents= 0;
  private InputStream stream = null;

  /**
   * Constructor.
   * @param numberOfComponents The number of color components.
   * @param alternatecs The color space used for conversion.
   * @param iccData The ICC profile data.
   */
  public IccBasedColorSpace(int numberOfComponents, ColorSpace alternatecs,
		  InputStream iccData) {
    numComponents = numberOfComponents;
    alternateSpace = alternatecs;
    stream = iccData;
    minRange[0] = 0;
    minRange[1] = 0;
    minRange[2] = 0;
    minRange[3] = 0;

    maxRange[0] = 1;
    maxRange[1] = 1;
    maxRange[2] = 1;
    maxRange[3] = 1;
  }

  /**
   * Create the color space by the given parameters.
   * @param params The parameters for this color space.
   * @return The color space.
   * @throws ColorSpaceException
   */
  public static ColorSpace create(COSBase params) throws ColorSpaceException {
    COSStream profile = null;

    // An indirect reference is resolved first. The result, or a direct argument, must be a
    // COSStream or the cast fails.
    if (params instanceof COSObject) {
      profile = (COSStream) ( (COSObject) params).getObject();
    } else if (params instanceof COSStream) {
      profile = (COSStream) params;
    } else {
      throw new ColorSpaceException("COSObject or COSStream expected");
    }

    // Uses the context stored by the last ColorSpace.create(COSBase, DocumentContext) call, which
    // is still null if only the one-argument create has run.
    profile.setDocumentContext(resourceCache);

    int numberOfComponents = 0;
    COSBase n = profile.getDictionaryObject(COSName.create("N"));
    // A missing or non-integer N leaves 0, which throws below unless an Alternate space parses.
    if (n instanceof COSInteger) {
      numberOfComponents = ( (COSInteger) n).intValue();
    }

    ColorSpace alternatecs = null;
    COSBase alternate = profile.getDictionaryObject(COSName.create("Alternate"));
    if (alternate != null) {
      // An Alternate that throws and one that ColorSpace.create returns as null both fall through
      // to the choice by N.
      try {
      alternatecs = ColorSpace.create(alternate);
      } catch (ColorSpaceException ex) {
    	  alternatecs = null;
      }
    }

    if (alternatecs == null) {
      // For example, N = 3 with no usable Alternate gives RgbColorSpace, while N = 2 throws.
      switch (numberOfComponents) {
        case 1:
          alternatecs = new GrayColorSpace();
          break;

        case 3:
          alternatecs=new RgbColorSpace();
          break;

        case 4:
          alternatecs =new CmykColorSpace();
          break;

        default:
          throw new ColorSpaceException("Wrong ICCBased color space - invalid N");
      }
    }

    try {
      return new IccBasedColorSpace(numberOfComponents, alternatecs,
			profile.getDecodedStream());
	} catch (IOException e) {
		throw new ColorSpaceException("ICCBased Stream unpacking error");
	}
  }

  /**
   * {@inheritDoc}
   */
  public RgbColor toColor(float[] componentValues) {
	return (alternateSpace.toColor(componentValues));
  }

  /**
   * {@inheritDoc}
   */
  public int getNumComponents() {
    return numComponents;
  }

  @Override
  public void getDefaultDecode(float[] decode, float[] range, int bpc) {
	     for (int i = 0; i < getNumComponents(); i++) {
	    	 decode[i] = minRange[i];
	    	 range[i] = maxRange[i] - minRange[i];
	     }
  }
}
