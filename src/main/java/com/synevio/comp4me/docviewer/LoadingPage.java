package com.synevio.comp4me.docviewer;

import com.synevio.j2me.util.Event;

/**
 * Posted when the document enters the loading state.
 */
public class LoadingPage extends Event {
}
