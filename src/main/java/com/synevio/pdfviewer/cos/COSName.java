package com.synevio.pdfviewer.cos;

import java.util.Hashtable;

/**
 * A PDF name, such as /Type. Names with the same text are the same object.
 *
 */
public class COSName extends COSBase
{
    /**
     * Declared before the constants below, because static fields are initialised in text order and
     * getPDFName needs this table to exist.
     */
    private static Hashtable names = new Hashtable();

    public static final COSName FLATE_DECODE = getPDFName( "FlateDecode" );
    public static final COSName DCT_DECODE = getPDFName( "DCTDecode" );
    public static final COSName LZW_DECODE = getPDFName( "LZWDecode" );
    public static final COSName RUN_LENGTH_DECODE = getPDFName( "RunLengthDecode" );
    public static final COSName NO_OP_DECODE = getPDFName( "Crypt" );

    private String name;

    private COSName( String name )
    {
        this.name = name;
    }

    /**
     * This will get the name object for the given text.
     *
     * @param name The text of the name, without the leading slash.
     * @return The name object.
     */
    public static synchronized COSName getPDFName( String name )
    {
        // Synchronized, so two threads asking for the same text get the same object. The table
        // never drops a name.
        COSName retval = (COSName)names.get( name );
        if( retval == null )
        {
            retval = new COSName( name );
            names.put( name, retval );
        }
        return retval;
    }

    /**
     * The same as getPDFName.
     *
     * @param name The text of the name.
     * @return The name object.
     */
    public static COSName create( String name )
    {
        return getPDFName( name );
    }

    /**
     * @return The text of this name, without the leading slash.
     */
    public String getName()
    {
        return name;
    }

    public boolean equals( Object o )
    {
        // Equality and hash follow the text, so names work as Hashtable keys.
        return o instanceof COSName && ((COSName)o).name.equals( name );
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public String toString()
    {
        return "/" + name;
    }
}
