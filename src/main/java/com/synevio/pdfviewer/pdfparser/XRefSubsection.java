package com.synevio.pdfviewer.pdfparser;

/**
 * Holds the first object number and entry count from an xref subsection header: "0 6" gives first
 * 0, count 6. Both are fixed after construction.
 */
public class XRefSubsection {
    /**
     * variable number of entries in this subsection
     */
    private long objectCount;

    /**
     * starting number of the first object contained in the section
     */
    private long firstObjectNumber;


    /**
     * @param firstObjNbr The first object number.
     * @param objCount The number of entries.
     */
    public XRefSubsection(final long firstObjNbr, final long objCount) {
        super();

        setFirstObjectNumber(firstObjNbr);
        setObjectCount(objCount);
    }

    /**
     * Set the number of entries in this subsection.
     *
     * @param count The number of entries.
     */
    private void setObjectCount(final long count) {
        objectCount = count;
    }

    /**
     * set the starting number of the first object contained in the section.
     *
     * @param first The first object number.
     */
    private void setFirstObjectNumber(final long first) {
        firstObjectNumber = first;
    }
}
