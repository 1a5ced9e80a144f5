package com.synevio.comp4me.explorer;

import javax.microedition.lcdui.Image;

/**
 * Handles a particular file type listed by FileBrowserScreen.
 */
public abstract class FileTypeHandler
{
	/**
	 * Null unless a subclass sets it. refresh appends matching files with whatever this holds.
	 */
	protected Image icon = null;

	protected FileTypeHandler()
	{
		//-- Never instanciated directly
	}	

	public Image getIcon()
	{
		return icon;
	}
	
	/**
	 * Invoked by FileBrowserScreen when user activates an entry in the dialog 
	 * box.
	 *
	 * @param rootPath
	 * @param fileName
	 */
	public abstract void open(String rootPath, String fileName);

	/**
	 * Determines if the handler associated with this concrete object 
	 * can handle the referenced data type.
	 *
	 * @param dataType
	 * @return true if this handler can handle it
	 */
	public abstract boolean matches(String dataType);
}
