package com.synevio.j2me.util;

/**
 * Base of the events an <code>EventSource</code> fires.
 */
public class Event {
}
