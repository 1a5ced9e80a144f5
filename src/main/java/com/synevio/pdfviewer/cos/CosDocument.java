package com.synevio.pdfviewer.cos;

import java.util.Hashtable;

/**
 * The objects of a parsed PDF document and its trailer.
 *
 */
public class CosDocument
{
    private float version;
    private Hashtable objects = new Hashtable();
    private COSDictionary trailer;

    /**
     * @param version The version given in the file's header.
     */
    public void setVersion( float version )
    {
        this.version = version;
    }

    /**
     * Adds an indirect object; an object read again (an incremental update) is kept once.
     *
     * @param object The object.
     */
    public void addObject( COSObject object )
    {
        objects.put( object, object );
    }

    /**
     * @return The trailer, with the entries of later trailers merged in; null before one is read.
     */
    public COSDictionary getTrailer()
    {
        return trailer;
    }

    /**
     * @param trailer The trailer.
     */
    public void setTrailer( COSDictionary trailer )
    {
        this.trailer = trailer;
    }

    /**
     * Lets go of the objects.
     */
    public void close()
    {
        // Only the objects are dropped; the trailer and the version stay.
        objects.clear();
    }
}
