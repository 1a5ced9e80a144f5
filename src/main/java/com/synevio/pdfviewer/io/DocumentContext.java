package com.synevio.pdfviewer.io;

import com.synevio.pdfviewer.filter.FilterRegistry;

/**
 * The context a document's streams are decoded and rendered in
 */
public class DocumentContext 
{
	private FilterRegistry filterRegistry = new FilterRegistry();
	private String filePath = null;
	private boolean closed = false;
	
	public void setFilePath ( String filePath )
	{
		this.filePath = filePath;
	}
	
	public FilterRegistry getFilterRegistry ()
	{
		return filterRegistry;
	}
	
	/**
	 * Closes the context: nothing more is rendered in it
	 */
	public void close ()
	{
		// This only sets a flag; the filter registry stays usable.
		closed = true;
	}
	
	public boolean isClosed ()
	{
		return closed;
	}
}
