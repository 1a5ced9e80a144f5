package com.synevio.j2me.util;

/**
 * Maps keys to values.
 */
public interface ObjectMap {

    /**
     * @param key key
     * @param value value
     * @return the value the key had before, or null
     */
    Object put(Object key, Object value);

    /**
     * @param key key
     * @return the value of the key, or null
     */
    Object get(Object key);
}
