package com.synevio.comp4me.docviewer;

import com.synevio.j2me.util.Event;

/**
 * Fired when a page is closed.
 */
public class EndMarker extends Event {
}
