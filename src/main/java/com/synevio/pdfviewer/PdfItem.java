package com.synevio.pdfviewer;

import com.fenvedex.j2megui.common.Navigator;
import com.synevio.comp4me.Resources;
import com.synevio.comp4me.docviewer.DocumentViewer;
import com.synevio.comp4me.explorer.FileTypeHandler;

/**
 * Handler of PDF files listed by the file browser
 */
public class PdfItem extends FileTypeHandler 
{
	public PdfItem () 
	{
		icon = Resources.loadImage ( Resources.getAppProperty ( "App-File-Icon" ) );
	}
	
	/**
	 * Opens the document viewer on the selected file
	 */
	public void open ( String rootPath, String fileName ) 
	{
		PdfDocumentView document = new PdfDocumentView ( rootPath, fileName, false );
		
		// the loader reports its state only once the viewer is on the stack
		synchronized ( document ) {
			Navigator.push ( new DocumentViewer ( document ) );
		}
	}
	
	/**
	 * @return true for names ending in .pdf, in any case
	 */
	public boolean matches ( String dataType ) 
	{
		// The name is compared in lower case, so ".PDF" and ".Pdf" match too. dataType must not be
		// null.
		return dataType.toLowerCase().endsWith ( ".pdf" );
	}
}
