package com.synevio.comp4me.docviewer;

/**
 * Page item laid out inline, within the text of a column.
 */
public interface InlineElement extends PageItem {
}
