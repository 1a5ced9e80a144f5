package com.fenvedex.j2me.logging.appender;

/**
 * Output target for log messages.
 */
public interface Appender {
}
