package com.fenvedex.j2me.logging.appender;

/**
 * Appender writing to the console.
 */
public class ConsoleAppender extends AbstractAppender {

}
