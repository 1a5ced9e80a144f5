package com.fenvedex.j2me.logging.util;

/**
 * Formats log messages.
 */
public interface Formatter {

}
