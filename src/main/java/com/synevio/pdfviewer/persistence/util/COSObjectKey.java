package com.synevio.pdfviewer.persistence.util;

/**
 * The object number and generation number of an indirect object, usable as a map key.
 *
 */
public class COSObjectKey
{
    private long number;
    private long generation;

    /**
     * @param number The object number.
     * @param generation The generation number.
     */
    public COSObjectKey( long number, long generation )
    {
        this.number = number;
        this.generation = generation;
    }

    public boolean equals( Object obj )
    {
        return obj instanceof COSObjectKey && ((COSObjectKey)obj).number == number
            && ((COSObjectKey)obj).generation == generation;
    }

    public int hashCode()
    {
        // The cast keeps only the low 32 bits. Equal keys always give equal hashes, e.g. object
        // 10, generation 0 gives 310.
        return (int)(number * 31 + generation);
    }
}
