package com.synevio.j2me.util;

import java.util.Vector;

/**
 * Fires events to its listeners.
 */
public class EventSource {

    /** Listeners, created with the first one. */
    private Vector listeners = null;

    /**
     * @param listener listener to add
     */
    public synchronized void addListener(EventListener listener) {
        // The vector is made only when the first listener is added, so a source without listeners
        // costs one null field.
        if (listeners == null) {
            listeners = new Vector(2);
        }
        // Adding the same listener twice means it is told twice. Each removeElement call takes out
        // only one entry.
        listeners.addElement(listener);
    }

    /**
     * @param listener listener to remove
     */
    public synchronized void removeListener(EventListener listener) {
        if (listeners != null) {
            listeners.removeElement(listener);
        }
    }

    /**
     * Tells every listener; a listener may remove itself while it is told.
     *
     * @param event event
     */
    public void fireEvent(Event event) {
        // Listeners are called on a copy, outside the lock. A listener added or removed while they
        // are told takes effect from the next event.
        EventListener[] copy;
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            copy = new EventListener[listeners.size()];
            listeners.copyInto(copy);
        }
        for (int i = 0; i < copy.length; i++) {
            copy[i].onEvent(this, event);
        }
    }
}
