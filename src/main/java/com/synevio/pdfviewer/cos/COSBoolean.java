package com.synevio.pdfviewer.cos;

/**
 * A PDF boolean: true or false.
 *
 */
public class COSBoolean extends COSBase
{
    public static final COSBoolean TRUE = new COSBoolean( true );
    public static final COSBoolean FALSE = new COSBoolean( false );

    private boolean value;

    /**
     * Private, so TRUE and FALSE are the only instances and == can compare them.
     */
    private COSBoolean( boolean value )
    {
        this.value = value;
    }

    /**
     * @return The value of this boolean.
     */
    public boolean getValue()
    {
        return value;
    }
}
