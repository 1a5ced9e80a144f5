package com.fenvedex.j2me.logging.appender;

/**
 * Base class for appenders, holding the formatter in use.
 */
public abstract class AbstractAppender implements Appender {

    /**
     * Each appender gets its own DefaultFormatter unless a subclass replaces it.
     */
    protected com.fenvedex.j2me.logging.util.Formatter formatter = new com.fenvedex.j2me.logging.util.DefaultFormatter();

}
