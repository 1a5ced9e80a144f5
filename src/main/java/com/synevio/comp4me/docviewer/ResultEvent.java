package com.synevio.comp4me.docviewer;

import com.synevio.j2me.util.CommunicationEvent;

public class ResultEvent extends CommunicationEvent
{
}
