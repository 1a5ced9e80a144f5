package com.fenvedex.j2me.logging;

import java.util.Hashtable;

/**
 * Named logger; all loggers are kept in a global registry.
 */
public class Logger {

    /**
     * Must be initialized before root and the static block, because that block registers root in
     * this table.
     */
    private static Hashtable loggers = new Hashtable();
    /**
     * The root logger is the one registered under the empty name.
     */
    private static Logger root = new Logger("");


    static {
        loggers.put("", root);
        root.setParent(null);
        root.setLevel(Level.FINE);
    }


    /**
     * Static, so every logger shares one appender.
     */
    private static com.fenvedex.j2me.logging.appender.Appender appender = null;

    private Logger parent;
    private String name;
    private Level  level;
    private int    sequence;


    private Logger(String name) {
        this.name = name;
    }


    public static synchronized Logger getLogger(Class clazz) {
        // Uses the fully qualified class name, e.g. com.fenvedex.j2megui.common.Navigator.
        return getLogger(clazz.getName());
    }


    /**
     * Find or create a logger for a named subsystem.  If a logger has
     * already been created with the given name it is returned.  Otherwise
     * a new logger is created and registered. <br>
     * Loggers names are global, so calls are synchronized on a static value.
     * @param name A name for the logger.  This should
     *                          be a dot-separated name and should normally
     *                          be based on the package name or class name
     *                          of the subsystem
     * @return a suitable Logger
     */
    public static synchronized Logger getLogger(String name) {
        // Lookup and insert run under the class lock, so two threads cannot create two loggers for
        // one name.
        Logger result = (Logger) loggers.get(name);

        if (result == null) {
            result = new Logger(name);
            loggers.put(name, result);
        }

        return result;
    }


    public void setParent(Logger parent) {
        this.parent = parent;
        // Records the registry size at this moment; for root in the static block that is 1.
        this.sequence = loggers.size();
    }


    public void setLevel(Level level) {
        this.level = level;
    }


    public static void setAppender(com.fenvedex.j2me.logging.appender.Appender app) {
        appender = app;
    }
}
