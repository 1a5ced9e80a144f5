package com.fenvedex.j2me.logging.util;

/**
 * Default formatter implementation.
 */
public class DefaultFormatter implements Formatter {

}
