/*
 * Builds a form of centered rows: the application icon, then the title, version and email lines,
 * each text looked up in Resources by key.
 */
package com.synevio.pdfviewer;

import com.synevio.comp4me.Resources;
import com.synevio.comp4me.docviewer.DismissibleForm;

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the application icon, title, version and contact
 */
public class AboutScreen extends DismissibleForm 
{
	public AboutScreen () 
	{
		setTitle ( Resources.getString ( "about.label" ) );
		
		// The icon also breaks the row after itself, so the title line starts below it.
		append ( new ImageItem ( null, Resources.getImage ( "application.icon" ), Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER, null ) );
		addLine ( null, Resources.getString ( "application.title" ) );
		addLine ( Resources.getString ( "version.label" ), Resources.getString ( "application.version" ) );
		addLine ( Resources.getString ( "email.label" ), Resources.getString ( "application.emailaddress" ) );
	}
	
	private void addLine ( String label, String text ) 
	{
		StringItem item = new StringItem ( label, text );
		// LAYOUT_NEWLINE_AFTER gives each item its own row; without it, short StringItems could
		// share one row.
		item.setLayout ( Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER );
		append ( item );
	}
}
