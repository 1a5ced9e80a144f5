/*
 * Builds a viewer document from a PDF file by letting a background thread open the file, check its
 * size and run a parser and, unless in fast mode, a renderer, both handed this object. The content
 * methods share mutable state: a text buffer per section, the current page (TextPage), the current
 * line (PageColumn), the registered font id and packed colors. A section must be begun before
 * newLine, and a line must exist before addText, because spans are attached to the current line
 * and index the current buffer. Each content method returns early once the state is 1.
 */
package com.synevio.pdfviewer;

import com.fenvedex.j2me.logging.Logger;
import com.siemens.mp.io.file.FileConnection;
import com.synevio.comp4me.FontCache;
import com.synevio.comp4me.Resources;
import com.synevio.comp4me.docviewer.Document;
import com.synevio.comp4me.docviewer.ImagePage;
import com.synevio.comp4me.docviewer.PageColumn;
import com.synevio.comp4me.docviewer.TextPage;
import com.synevio.comp4me.docviewer.TextSpan;
import com.synevio.j2se.io.PdfInputStream;
import com.synevio.pdfviewer.cos.CosDocument;
import com.synevio.pdfviewer.graphics.color.RgbColor;
import com.synevio.pdfviewer.graphics.image.PdfImage;
import com.synevio.pdfviewer.io.DocumentContext;
import com.synevio.pdfviewer.pdfparser.PdfParser;
import com.synevio.pdfviewer.util.PdfRenderer;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;

/**
 * Document model filled by the PDF parser and renderer
 */
public class PdfDocumentView extends Document 
{
	private static Logger logger = Logger.getLogger(PdfDocumentView.class);
	/**
	 * Prefix joined directly to the document name in getFilePath, with no separator added.
	 */
	private String filePath;
	
	private TextPage textPanel = null;
	/**
	 * Image, line and span most recently created; textBlock is the line that addText and showError
	 * attach spans to.
	 */
	private ImagePage imageBlock = null;
	private PageColumn textBlock = null;
	private TextSpan textRun = null;
	
	private FontCache fontRegistry = null;
	private Font currentFont = Font.getDefaultFont();
	/**
	 * fontStyle and fontSize hold Font constants; addText combines them into a proportional font
	 * each time it runs.
	 */
	private int fontStyle;
	private int fontSize;
	/**
	 * Colors are packed as 0xRRGGBB ints.
	 */
	private int textColor = 0;
	private int backgroundColor = 0;
	private int fontId = -1;
	
	/**
	 * Shared text of the current section; spans record a start and length into it, so it is only
	 * ever appended to.
	 */
	private StringBuffer textBuffer = null;
	/**
	 * When true, the loader collects document info after parsing and skips rendering into the
	 * cache.
	 */
	private boolean fastMode = false;
	
	private LoaderThread loaderThread = null;
	/**
	 * Stays -1 until the loader reads the file size; setDocumentInfo reports it in kB.
	 */
	private long fileSize = -1;	
	
	/**
	 * Constructor
	 * @param name document name
	 */
	public PdfDocumentView ( String filePath, String name, boolean fastMode ) 
	{
		super ( name, null );
		this.filePath = filePath;
		
		fontRegistry = FontCache.getInstance();
		// Registers the default font so fontId is valid before any style or size has been set.
		fontId = fontRegistry.register ( currentFont );
		this.fastMode = fastMode;
	}	
	
	/**
	 * Creates a new thread which loads the document
	 */
	public void onLoad()
	{		
		// Returns at once; progress is reported only through setState calls made by the thread.
		loaderThread = new LoaderThread ();
		loaderThread.start();
	}
	
	/**
	 * Called before new text section
	 */
	public void beginTextSection() 
	{
		// state 1: loading was cancelled
		if ( getState() == 1 ) {
			return;
		}
		
		// The pending line is shown before its page is closed, so the last line of a section is
		// not left unfinished.
		if ( textBlock != null ) {
			textBlock.show();
		}
		
		if ( textPanel != null ) {
			textPanel.close();
		}
		
		// A fresh buffer per section means each section's spans index only their own text.
		textBuffer = new StringBuffer ();
		textPanel = new TextPage ( this, textBuffer );
		addChild ( textPanel );
	}
	
	/**
	 * Adds a new image
	 */
	public void addImage ( PdfImage image )
	{
		if ( getState() == 1 ) {
			return;
		}
		
		if ( textBlock != null ) {
			textBlock.show();
		}
		
		// The image hangs from the current page, not the line, so beginTextSection must have run
		// first.
		imageBlock = new ImagePage ( textPanel, image );
		textPanel.addChild ( imageBlock );
	}
	
	public void showError () 
	{
		if ( getState() == 1 ) {
			return;
		}
		
		// The message gets its own section and line, so it does not join partly built content.
		beginTextSection();		
		newLine();

		Font font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ); 
		// This small plain font id stays current until setFontStyle or addText registers another.
		fontId = fontRegistry.register ( font );		

		String text = ( Resources.getString( "operationFailed.msg" ) + "!" );
		int start = textBuffer.length();
		int length = text.length();
		
		// Local variable shadowing the field, so the error red does not carry over to later text.
		int textColor = 0x990000;
		textBuffer.append ( text );		
		textRun = new TextSpan ( textBlock, fontId, textBuffer, start, length, textColor );			
		
		textBlock.addChild ( textRun );		
	}
	
	public void newLine() 
	{
		if ( getState() == 1 ) {
			return;
		}
		
		if ( textBlock != null ) {
			textBlock.show();
		}
		
		textBuffer.append ( '\n' );
		
		textBlock = new PageColumn ( textPanel, fontId );
		textPanel.addChild ( textBlock );		
	}
	
	public void addText ( String text ) 
	{
		if ( getState() == 1 ) {
			return;
		}
		
		// Whitespace-only text adds no span and leaves the buffer unchanged.
		if ( text.trim().equals ( "" ) ) {
			return;
		}
				
		//Remove extra spaces 
		StringBuffer buff;
		int len = text.length();
		buff = new StringBuffer ( len );
		boolean found = false;
		boolean wasSpace = false;
		
		for ( int i = 0; i < len; i ++ ) {
			
			char c = text.charAt(i);
			
			if ( c == ' ' ) {				
				if ( wasSpace ) {
					continue;					
				} else {
					found = true;
					wasSpace = true;
				}				
			} else {
				wasSpace = false;
			}				
			
			buff.append ( c );										
		}
		
		if ( found ) {
			text = buff.toString();
		}
				
		//Limit runs of dots
		len = text.length();
		buff = new StringBuffer ( len );
		found = false;
		int count = 0;
		
		for ( int i = 0; i < len; i ++ ) {
			
			char c = text.charAt(i);
			
			if ( c == '.' ) {				
				if ( count > 8 ) {
					continue;					
				} else {
					found = true;
					count ++;
				}				
			} else {
				count = 0;
			}				
			
			buff.append ( c );										
		}	
		
		if ( found ) {
			text = buff.toString();
		}
		
		//Replace white text color with oposite color
		if ( textColor == 0xffffff ) {
			if ( backgroundColor == 0xffffff ) {
				textColor ^= 0xffffff;				
			} else {
				textColor = backgroundColor;
			}
		}
		
		// setFontSize only records a size, so a new size first takes effect here.
		currentFont = Font.getFont( Font.FACE_PROPORTIONAL, fontStyle, fontSize );
		fontId = fontRegistry.register ( currentFont );
		
		int start = textBuffer.length();
		int length = text.length();
		
		int fColor = textColor; 
		// Black italic text is drawn gray; only this span's color changes, not the field.
		if ( textColor == 0 && FontCache.getInstance().getFont(fontId).isItalic() ) {
			fColor = 0x666666;
		} 
		
		textBuffer.append ( text );		
		// The span covers characters start to start + length of the shared buffer.
		textRun = new TextSpan ( textBlock, fontId, textBuffer, start, length, fColor );						
		textBlock.addChild ( textRun );		
	}		
	
	public void setFontStyle(int fontStyle) 
	{
		if ( getState() == 1 ) {
			return;
		}
		
		this.fontStyle = fontStyle;			
		currentFont = Font.getFont( Font.FACE_PROPORTIONAL, this.fontStyle, fontSize );
		fontId = fontRegistry.register ( currentFont );		
	}	
	
	public void setFontSize ( float fontSize ) 
	{
		if ( getState() == 1 ) {
			return;
		}
				
		// Fractions are truncated: 12.9 gives 12 and small, 18.5 gives 18 and medium, 24 and above
		// give large.
		int pointSize = (int) fontSize;
		
		this.fontSize = Font.SIZE_SMALL;
		if ( pointSize <= 12 ) {
			this.fontSize = Font.SIZE_SMALL;
		} else if ( pointSize >= 24 ) {
			this.fontSize = Font.SIZE_LARGE;			
		} else {
			this.fontSize = Font.SIZE_MEDIUM;			
		} 		
	}
	
	public void setClip ( float x, float y, float width, float height ) 
	{		
	}		
	
	public void setBackgroundColor ( RgbColor color ) 
	{					
		if ( getState() == 1 ) {
			return;
		}
		
		// A missing color is treated as black.
		if ( color == null ) {
			color = RgbColor.BLACK;
		}		
		
		// Each component is scaled by 255 and truncated, e.g. (1, 0.5, 0) gives 255, 127, 0 and
		// packs to 0xFF7F00.
		int r = (int) ( 255 * color.getRed() );
		int g = (int) ( 255 * color.getGreen() );
		int b = (int) ( 255 * color.getBlue() );		
		
		backgroundColor = ( r << 16 | g << 8 | b );		
	}
	
	public void setTextColor ( RgbColor color ) 
	{
		if ( getState() == 1 ) {
			return;
		}
		
		if ( color == null ) {
			color = RgbColor.BLACK;
		}
		
		int r = (int) ( 255 * color.getRed() );
		int g = (int) ( 255 * color.getGreen() );
		int b = (int) ( 255 * color.getBlue() );		
		
		textColor = ( r << 16 | g << 8 | b );	
	}
	
	/**
	 * Formats specified date as <b>dd.MM.yyyy HH:mm:ss Z</b><br> 
	 * <b>Z</b> - timezone offset from GMT<br>
	 * 
	 * @param encodedDate character sequence in a special PDF format
	 * @return reformated date
	 */
	private static String formatPdfDate ( String encodedDate )
	{
		// Strings without the "D:" prefix are returned unchanged.
		if ( ! encodedDate.startsWith ( "D:" ) ) {
		    return encodedDate;
		}
	
		StringBuffer formatedDate = new StringBuffer ();
		
		try {
		    /** extract the year */
		    formatedDate.append( encodedDate.substring ( 2, 6 ) );
		    /** extract the day-month and add a . separator */
		    formatedDate.insert( 0, encodedDate.substring ( 6, 8 ) + "." );
		    // Inserting at 0 twice places characters 8-9 before 6-7, so the result starts with
		    // those two pairs, then the four characters 2-5.
		    formatedDate.insert( 0, encodedDate.substring ( 8, 10 ) + "." );
		    /** extract the hour */
		    formatedDate.append( ' ' );
		    formatedDate.append( encodedDate.substring (10, 12 ) );
		    /** extract minutes */
		    formatedDate.append( ':' );
		    formatedDate.append( encodedDate.substring (12, 14 ) );
		    /** extract seconds */
		    formatedDate.append( ':' );
		    formatedDate.append( encodedDate.substring (14, 16 ) );
		    /** extract time zone offset */
		    formatedDate.append( ' ' );
		    // Needs at least 22 characters; a shorter input throws here or earlier, and the catch
		    // returns whatever part was already built.
		    formatedDate.append( encodedDate.substring (16, 22 ) );
		} catch ( Exception e ) {
		    return formatedDate.toString ();
		}

	    return formatedDate.toString ();
    }	
	
	
	/**
	 * Localizes document properties and adds the file size
	 */
	public void setDocumentInfo ( Vector info ) 
	{
		if ( getState() == 1 ) {
			return;
		}
		
		if ( info == null ) {
			info = new Vector ( 0 );
			return;
		}
		
		String[] pair = null;
		String key = null;
		
		// Walking backward lets removeElementAt(i) drop entries without shifting any entry not yet
		// visited.
		for ( int i = info.size() - 1; i >= 0; i -- ) {
			
			// Each element is a String[] holding key then value; known keys are replaced in place
			// by a localized label and the rest are removed.
			pair = (String[]) info.elementAt(i);			
			key = pair [0].toLowerCase();
			
			if ( key == null ) {
				info.removeElementAt(i);				
				continue;
			} else {
				key = key.toLowerCase();				
			}
			
			if ( key.equals( "title" ) ) {
				pair[0] = Resources.getString ( "title.prop" );				
			} else if ( key.equals ( "author" ) ) {
				pair[0] = Resources.getString ( "author.prop" );				
			} else if ( key.equals ( "subject" ) ) {
				pair[0] = Resources.getString ( "subject.prop" );				
			} else if ( key.equals ( "keywords" ) ) {
				pair[0] = Resources.getString ( "keywords.prop" );				
			} else if ( key.equals ( "creationdate" ) ) {
				pair[0] = Resources.getString ( "creationDate.prop" );				
				pair[1] = formatPdfDate ( pair[1] );
			}  else if ( key.equals ( "moddate" ) ) {
				pair[0] = Resources.getString ( "lastsave.prop" );				
				pair[1] = formatPdfDate ( pair[1] );
			} else if ( key.equals ( "creator" ) ) {
				pair[0] = Resources.getString ( "appname.prop" );				
			} else {
				info.removeElementAt(i);
			}								
		}		
		
		// Added after the loop so the filter never removes it; integer division gives 1536 bytes
		// as "1 kB" and an unread size of -1 as "0 kB".
		info.addElement( new String [] { Resources.getString( "size.prop" ), fileSize / 1024 + " kB" } );
		
		documentInfo = info;					
	}	
	
	public String getFilePath()
	{
		return filePath + getName();
	}
	
	public void dispose()
	{
		//Make sure nothing more is written to cache 
		loaderThread.closeWriter();
		
		super.dispose();
	}
		
	//------------------------------------------------------------------------
	// Helper classes
	//------------------------------------------------------------------------
	private class LoaderThread extends Thread 
	{	
		private PdfDocumentView owner = null;
		/**
		 * Created only when rendering; closeWriter may run on another thread through dispose.
		 */
		private DocumentContext cacheWriter = null;
		
		public LoaderThread ()
		{
			owner = PdfDocumentView.this;			
		}
				
		public void run() 
		{
			FileConnection fc = null;
	        PdfInputStream in = null;
	        
	        try {
	        	
	            //Open connection api
	        	setPriority ( Thread.MAX_PRIORITY );
	        	
	        	String cPath = "file:///" + owner.getFilePath();
		        fc = (FileConnection) Connector.open( cPath, Connector.READ );        	
	        	
	            in = new PdfInputStream ( fc.openInputStream() );
	            // Read before the limit check; files over 512000 bytes throw, and the Throwable
	            // handler sets state 4.
	            fileSize = fc.fileSize();
	            
	            if ( fileSize > 512000L ) {
	            	throw new Exception ( "Document is to big!" );
	            }
	            
	            // State 2 is set once the file is open and within the size limit, before parsing.
	            owner.setState ( 2 );
	            
	            PdfParser pdfParser = new PdfParser( in, owner );
	            pdfParser.parse ();
	            
	            CosDocument doc = pdfParser.getDocument();
	            
	        	// Later closes in finally swallow any exception from closing again.
	        	in.close();
	            fc.close();
	            
	            // Fast mode stops after document info; otherwise a cancel is checked, state 3 set
	            // and the document rendered into the cache at minimum priority, while parsing ran
	            // at maximum.
	            if ( fastMode ) {
	            	owner.setDocumentInfo( pdfParser.getDocumentInfo() );
	            } else {
		            if ( owner.getState() == 1 ) {
		            	return;
		            }		        	
		        	
		        	//Rendering into cache
		            owner.setState ( 3 );
		            
		            setPriority ( Thread.MIN_PRIORITY );
		            
		        	cacheWriter = new DocumentContext();
		        	cacheWriter.setFilePath( owner.getFilePath() );		  			        	
		        	        	
		        	PdfRenderer renderer = new PdfRenderer ( cacheWriter );		        
		        	renderer.setMode( 1 );
		        	renderer.setLimit( Integer.MAX_VALUE );
		        	renderer.render( doc, owner );	        		        			            
	            }            
	        	
	        	if( owner != null ) {
	        		// State 6 marks completion in both modes.
	        		owner.setState ( 6 );
	        	}
	            
	        } catch ( IllegalStateException ise ) {	        
	        		        
	        	// Any failure sets state 4 unless the load was cancelled, so a state of 1 is never
	        	// overwritten.
	        	if ( owner != null && owner.getState() != 1 ) {
	        		owner.setState ( 4 );
	        	}
	        	
	        } catch ( Throwable t ) {
	            	        	
	        	if ( owner != null && owner.getState() != 1 ) {
	        		owner.setState ( 4 );
	        	}
	            
	        } finally {
	        	
	        	try {
	        		if ( in != null ) { 
	        			in.close (); 
	        			in = null; 
	        		}
	        	} catch ( Exception t ) {}
	        	
	        	try {
	        		if ( fc != null ) {
	        			fc.close(); 
	        			fc = null; 
	        		}
	        	} catch ( Exception t ) {}	        	
	        	
	        	//Finish the open text blocks
	            if ( owner != null && owner.getState() != 1 ) {
					if ( textBlock != null ) {
						textBlock.show();
					}					
					if ( textPanel != null ) {
						textPanel.close();
					}					
	            } 
	        }	            		        
		}
		
		/**
		 * Closes cache writer
		 */
		public void closeWriter ()
		{
			// Does nothing when no writer was created, and any exception from close is swallowed.
			try {
				if ( cacheWriter != null ) {
					cacheWriter.close(); 	
				}
			} catch ( Exception e ) {}				
		}		
	}	
}
