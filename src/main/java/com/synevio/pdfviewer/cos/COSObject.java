package com.synevio.pdfviewer.cos;

/**
 * An indirect object: the parser hands out one COSObject per object number, and fills it once the object is read.
 *
 */
public class COSObject extends COSBase
{
    private COSBase baseObject;
    private COSInteger objectNumber;
    private COSInteger generationNumber;

    /**
     * @return The object this indirect object stands for, null while it has not been read.
     */
    public COSBase getObject()
    {
        return baseObject;
    }

    /**
     * @param object The object this indirect object stands for.
     */
    public void setObject( COSBase object )
    {
        // The parser hands the same COSObject to every reference, so filling it here makes all of
        // those references resolve.
        baseObject = object;
    }

    /**
     * @param objectNumber The object number.
     */
    public void setObjectNumber( COSInteger objectNumber )
    {
        this.objectNumber = objectNumber;
    }

    /**
     * @param generationNumber The generation number.
     */
    public void setGenerationNumber( COSInteger generationNumber )
    {
        this.generationNumber = generationNumber;
    }
}
