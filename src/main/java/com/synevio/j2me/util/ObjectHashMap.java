/*
 * Backs ObjectMap with one Hashtable: put returns the key's previous value or null, and a null key
 * or value throws NullPointerException.
 */
package com.synevio.j2me.util;

import java.util.Hashtable;

/**
 * <code>ObjectMap</code> kept in a <code>Hashtable</code>.
 */
public class ObjectHashMap implements ObjectMap {

    private Hashtable table = new Hashtable();

    public Object put(Object key, Object value) {
        return table.put(key, value);
    }

    public Object get(Object key) {
        return table.get(key);
    }
}
