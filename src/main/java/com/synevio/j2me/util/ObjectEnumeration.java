package com.synevio.j2me.util;

/**
 * Enumerates objects.
 */
public interface ObjectEnumeration {

    /**
     * @return true if there are more elements
     */
    boolean hasMoreElements();

    /**
     * @return the next element
     */
    Object nextElement();
}
