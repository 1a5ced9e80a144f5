/*
 * Stands in for the Siemens phone API (com.siemens.mp.lcdui.Command), which no
 * registry serves: a plain MIDP command that keeps the soft key icon.
 */
package com.siemens.mp.lcdui;

public class Command extends javax.microedition.lcdui.Command {

    private final char icon;

    public Command(String label, int commandType, int priority, char icon) {
        super(label, commandType, priority);
        this.icon = icon;
    }
}
