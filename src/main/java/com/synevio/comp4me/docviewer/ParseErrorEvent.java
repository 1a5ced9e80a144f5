package com.synevio.comp4me.docviewer;

import com.synevio.j2me.util.Event;

/**
 * Event signalling that loading or parsing a document failed.
 */
public class ParseErrorEvent extends Event
{
}
