package com.synevio.pdfviewer.cos;

/**
 * A PDF number; real numbers are COSFloat, integers the subclass COSInteger.
 *
 */
public class COSFloat extends COSBase
{
    private float value;

    /**
     * @param value The value of this number.
     */
    public COSFloat( float value )
    {
        // COSInteger passes its value here too, so floatValue works for every number.
        this.value = value;
    }

    /**
     * @return The value of this number as a float.
     */
    public float floatValue()
    {
        return value;
    }
}
