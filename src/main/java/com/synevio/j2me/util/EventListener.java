package com.synevio.j2me.util;

/**
 * Receives the events fired by an <code>EventSource</code>.
 */
public interface EventListener {

    /**
     * @param source source firing the event
     * @param event event
     */
    void onEvent(EventSource source, Event event);
}
