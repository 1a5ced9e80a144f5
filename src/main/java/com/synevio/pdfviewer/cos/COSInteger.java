package com.synevio.pdfviewer.cos;

/**
 * A PDF integer. It is a number too, so wherever a real is expected an integer may stand.
 *
 */
public class COSInteger extends COSFloat
{
    private int value;

    /**
     * @param value The value of this integer.
     */
    public COSInteger( int value )
    {
        super( value );
        // The value is also kept as an int. A float holds integers exactly only up to 16777216, so
        // 16777217 would come back as 16777216.
        this.value = value;
    }

    /**
     * @return The value of this integer.
     */
    public int intValue()
    {
        return value;
    }
}
