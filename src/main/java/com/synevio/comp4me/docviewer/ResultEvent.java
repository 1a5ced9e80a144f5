/*
 * Declares an event type with no fields, so only its class distinguishes it.
 */
package com.synevio.comp4me.docviewer;

import com.synevio.j2me.util.Event;

public class ResultEvent extends Event
{
}
