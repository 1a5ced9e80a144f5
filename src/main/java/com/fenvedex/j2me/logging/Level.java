/*
 * Fixed set of log levels as shared constants, each pairing a numeric rank with a padded text
 * label.
 */
package com.fenvedex.j2me.logging;

/**
 * Log levels, each with a fixed-width label.
 */
public class Level {

    public static final Level FINE    = new Level(1, "FINE   ");
    public static final Level INFO    = new Level(2, "INFO   ");
    public static final Level WARNING = new Level(3, "WARNING");
    public static final Level SEVERE  = new Level(4, "SEVERE ");
    /**
     * OFF ranks far above SEVERE; its label alone is unpadded.
     */
    public static final Level OFF     = new Level(100, "OFF");

    private int value;
    private String label;


    private Level(int value, String label) {
        this.value = value;
        this.label = label;
    }


    public String toString() {
        return label;
    }
}
