/*
 * Walks a PDF document's page tree and plays each page's content streams into a PdfDocumentView,
 * passing on text runs with their size, style and fill colour, the fill colour of filled
 * rectangles as background, and, in mode 1, image XObjects. render starts renderPages, which
 * recurses through Kids, carrying inherited Resources and a running page count checked against
 * limit. renderPage resets the per-page graphics and text fields and feeds each content stream to
 * renderStream. renderStream uses Lexer to collect operands until an operator, which runOperator
 * applies to those shared fields. showText and decode turn string bytes into Unicode through a
 * per-font FontInfo cache and compare text positions to decide where spaces and line breaks go.
 */
package com.synevio.pdfviewer.util;

import com.synevio.pdfviewer.PdfDocumentView;
import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.cos.COSFloat;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.pdfviewer.cos.COSStream;
import com.synevio.pdfviewer.cos.COSString;
import com.synevio.pdfviewer.cos.CosDocument;
import com.synevio.pdfviewer.graphics.color.CmykColorSpace;
import com.synevio.pdfviewer.graphics.color.ColorSpace;
import com.synevio.pdfviewer.graphics.color.ColorSpaceException;
import com.synevio.pdfviewer.graphics.color.GrayColorSpace;
import com.synevio.pdfviewer.graphics.color.RgbColor;
import com.synevio.pdfviewer.graphics.color.RgbColorSpace;
import com.synevio.pdfviewer.graphics.image.PdfImage;
import com.synevio.pdfviewer.io.DocumentContext;
import com.synevio.pdfviewer.pdfparser.BaseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Renders the pages of a document into a PdfDocumentView: their text, colours and images
 */
public class PdfRenderer 
{
	// WinAnsiEncoding's characters for the codes 0x80 - 0x9f, the other codes are Latin-1
	private static final String WIN_ANSI = 
		"\u20ac\u0081\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u008d\u017d\u008f" +
		"\u0090\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u009d\u017e\u0178";
	
	// a gap wider than this part of the font size separates words
	private static final float WORD_GAP = 0.15f;
	
	private DocumentContext context;
	private PdfDocumentView owner = null;
	
	// mode 1: text and images, other modes: text only
	private int mode = 1;
	// the most pages rendered
	private int limit = Integer.MAX_VALUE;
	
	/**
	 * Resources of the page being rendered, replaced at the start of each page; resource() looks
	 * names up here.
	 */
	private COSDictionary resources = null;
	/**
	 * FontInfo per font dictionary, kept for the renderer's whole life so a font used on several
	 * pages has its ToUnicode CMap read once.
	 */
	private Hashtable fonts = new Hashtable();
	
	// graphics state
	private Vector savedStates = new Vector();
	private ColorSpace fillSpace = null;
	private RgbColor fillColor = null;
	/**
	 * True only while the operator just before the current one was "re", so a fill right after a
	 * rectangle paints the background.
	 */
	private boolean rectangle = false;
	
	// text state
	private Matrix textMatrix = new Matrix();
	/**
	 * Start of the current line; Td, TD, T*, ' and " move relative to it, while showing text only
	 * moves textMatrix.
	 */
	private Matrix lineMatrix = new Matrix();
	private FontInfo font = null;
	private float fontSize = 0;
	private float leading = 0;
	private float charSpacing = 0;
	private float wordSpacing = 0;
	
	// where the text shown last ends
	private boolean lineStarted = false;
	/**
	 * Baseline y and end x of the last text run, compared with the next run's start in showText.
	 */
	private float lineY = 0;
	private float lineEnd = 0;
	
	public PdfRenderer ( DocumentContext context )
	{
		this.context = context;
	}
	
	public void setMode ( int mode )
	{
		this.mode = mode;
	}
	
	public void setLimit ( int limit )
	{
		this.limit = limit;
	}
	
	/**
	 * Renders the document's pages in order into the owner
	 * @throws IllegalStateException when loading was cancelled or the document closed
	 */
	public void render ( CosDocument document, PdfDocumentView owner )
	{
		this.owner = owner;
		
		// The trailer's Root (catalog) names the root of the page tree under Pages.
		COSDictionary root = (COSDictionary) document.getTrailer().getDictionaryObject ( "Root" );
		renderPages ( (COSDictionary) root.getDictionaryObject ( "Pages" ), null, 0 );
		// Checked only after the walk, so pages rendered before the cancel or close have already
		// been handed to the owner.
		if ( isStopped() ) {
			throw new IllegalStateException ( "Rendering stopped" );
		}
	}
	
	private boolean isStopped ()
	{
		// state 1: loading was cancelled
		return owner.getState() == 1 || context.isClosed();
	}
	
	/**
	 * Renders the pages of a node of the page tree
	 * @return the number of pages rendered so far
	 */
	private int renderPages ( COSDictionary node, COSDictionary inheritedResources, int count )
	{
		// A node's own Resources dictionary replaces the inherited one for it and its descendants;
		// otherwise the parent's is passed on.
		COSBase base = node.getDictionaryObject ( "Resources" );
		if ( base instanceof COSDictionary ) {
			inheritedResources = (COSDictionary) base;
		}
		
		base = node.getDictionaryObject ( "Kids" );
		// A node without a Kids array is treated as a page.
		if ( ! ( base instanceof COSArray ) ) {
			if ( count < limit && ! isStopped() ) {
				renderPage ( node, inheritedResources );
				count ++;
			}
			return count;
		}
		
		COSArray kids = (COSArray) base;
		// count is threaded through the recursion, so the limit counts pages across the whole
		// tree; with limit 2 and three leaves, the third leaf is never visited.
		for ( int i = 0; i < kids.size() && count < limit && ! isStopped(); i ++ ) {
			count = renderPages ( (COSDictionary) kids.getObject ( i ), inheritedResources, count );
		}
		return count;
	}
	
	private void renderPage ( COSDictionary page, COSDictionary pageResources )
	{
		owner.beginTextSection();
		owner.newLine();
		
		// Each page starts from default state: DeviceGray black fill, a plain one-byte font, zero
		// spacing and no pending line.
		resources = pageResources;
		savedStates.removeAllElements();
		fillSpace = new GrayColorSpace();
		fillColor = RgbColor.BLACK;
		owner.setTextColor ( fillColor );
		font = new FontInfo();
		fontSize = 0;
		leading = 0;
		charSpacing = 0;
		wordSpacing = 0;
		lineStarted = false;
		
		try {
			COSBase contents = page.getDictionaryObject ( "Contents" );
			
			if ( contents instanceof COSStream ) {
				renderStream ( (COSStream) contents );
			} else if ( contents instanceof COSArray ) {
				COSArray streams = (COSArray) contents;
				for ( int i = 0; i < streams.size(); i ++ ) {
					renderStream ( (COSStream) streams.getObject ( i ) );
				}
			}
		} catch ( Exception e ) {
			// An exception on one page only reports an error for it; the walk then continues with
			// the next page.
			owner.showError();
		}
	}
	
	private void renderStream ( COSStream stream ) throws IOException
	{
		stream.setDocumentContext ( context );
		Lexer lexer = new Lexer ( stream.getDecodedStream() );
		Vector operands = new Vector();
		Object token;
		
		while ( ( token = lexer.next() ) != null ) {
			
			if ( ! ( token instanceof String ) ) {
				operands.addElement ( token );
				continue;
			}
			
			// Stopping is only checked at operators, so a cancel takes effect at the next operator
			// of the stream.
			if ( isStopped() ) {
				return;
			}
			
			String operator = (String) token;
			if ( operator.equals ( "ID" ) ) {
				// Inline image bytes are not tokens and are skipped raw up to EI, which then
				// arrives as an ordinary operator.
				lexer.skipImageData();
			} else {
				runOperator ( operator, operands );
			}
			
			// Set after runOperator, so while an operator runs the flag still describes the
			// operator before it.
			rectangle = operator.equals ( "re" );
			// Operands are cleared after every operator, recognised or not, so unknown operators
			// simply drop theirs.
			operands.removeAllElements();
		}
	}
	
	private void runOperator ( String operator, Vector operands ) throws IOException
	{
		if ( operator.equals ( "BT" ) ) {
			textMatrix = new Matrix();
			// Both fields may share one object because matrices here are only replaced, never
			// changed in place.
			lineMatrix = textMatrix;
		} else if ( operator.equals ( "Tf" ) ) {
			font = getFont ( resource ( "Font", operands.elementAt ( 0 ) ) );
			fontSize = number ( operands, 1 );
		} else if ( operator.equals ( "Td" ) ) {
			moveText ( number ( operands, 0 ), number ( operands, 1 ) );
		} else if ( operator.equals ( "TD" ) ) {
			// TD sets the leading to minus its ty, so a following T* moves by the same vertical
			// step.
			leading = - number ( operands, 1 );
			moveText ( number ( operands, 0 ), number ( operands, 1 ) );
		} else if ( operator.equals ( "T*" ) ) {
			moveText ( 0, - leading );
		} else if ( operator.equals ( "Tm" ) ) {
			textMatrix = new Matrix ( number ( operands, 0 ), number ( operands, 1 ), number ( operands, 2 ), 
					number ( operands, 3 ), number ( operands, 4 ), number ( operands, 5 ) );
			lineMatrix = textMatrix;
		} else if ( operator.equals ( "TL" ) ) {
			leading = number ( operands, 0 );
		} else if ( operator.equals ( "Tc" ) ) {
			charSpacing = number ( operands, 0 );
		} else if ( operator.equals ( "Tw" ) ) {
			wordSpacing = number ( operands, 0 );
		} else if ( operator.equals ( "Tj" ) ) {
			showText ( operands );
		} else if ( operator.equals ( "TJ" ) ) {
			// The TJ array is flattened into operands so showText sees strings and adjustments in
			// order.
			COSArray items = (COSArray) operands.lastElement();
			operands.removeAllElements();
			for ( int i = 0; i < items.size(); i ++ ) {
				operands.addElement ( items.get ( i ) );
			}
			showText ( operands );
		} else if ( operator.equals ( "'" ) ) {
			moveText ( 0, - leading );
			showText ( operands );
		} else if ( operator.equals ( "\"" ) ) {
			wordSpacing = number ( operands, 0 );
			charSpacing = number ( operands, 1 );
			moveText ( 0, - leading );
			// The two spacing operands are removed so only the string remains for showText.
			operands.removeElementAt ( 0 );
			operands.removeElementAt ( 0 );
			showText ( operands );
		} else if ( operator.equals ( "g" ) ) {
			setFillColor ( new GrayColorSpace(), operands );
		} else if ( operator.equals ( "rg" ) ) {
			setFillColor ( new RgbColorSpace(), operands );
		} else if ( operator.equals ( "k" ) ) {
			setFillColor ( new CmykColorSpace(), operands );
		} else if ( operator.equals ( "cs" ) ) {
			COSBase space = resource ( "ColorSpace", operands.elementAt ( 0 ) );
			try {
				// A name found in the page's ColorSpace resources is used; otherwise the operand
				// itself, such as a device space name, is passed to ColorSpace.create.
				fillSpace = ColorSpace.create ( space != null ? space : (COSBase) operands.elementAt ( 0 ), context );
			} catch ( ColorSpaceException e ) {
				// With no usable space, sc and scn are ignored until the next cs or colour
				// operator.
				fillSpace = null;
			}
		} else if ( operator.equals ( "sc" ) || operator.equals ( "scn" ) ) {
			if ( fillSpace != null ) {
				setFillColor ( fillSpace, operands );
			}
		} else if ( operator.equals ( "f" ) || operator.equals ( "F" ) || operator.equals ( "f*" ) ) {
			if ( rectangle ) {
				owner.setBackgroundColor ( fillColor );
			}
		} else if ( operator.equals ( "q" ) ) {
			// Only the fill space and colour are saved; text state is not part of q and Q here.
			savedStates.addElement ( new Object[] { fillSpace, fillColor } );
		} else if ( operator.equals ( "Q" ) && ! savedStates.isEmpty() ) {
			Object[] state = (Object[]) savedStates.lastElement();
			savedStates.removeElementAt ( savedStates.size() - 1 );
			fillSpace = (ColorSpace) state[0];
			fillColor = (RgbColor) state[1];
			owner.setTextColor ( fillColor );
		} else if ( operator.equals ( "Do" ) ) {
			COSBase xobject = resource ( "XObject", operands.elementAt ( 0 ) );
			// Only image XObjects are shown, and only in mode 1; other XObjects are skipped.
			if ( mode == 1 && xobject instanceof COSStream && 
					nameOf ( ( (COSStream) xobject ).getDictionaryObject ( "Subtype" ) ).equals ( "Image" ) ) {
				owner.addImage ( PdfImage.parse ( xobject, context ) );
				owner.newLine();
				// The image ends the line, so the next text starts a new one without the position
				// comparison.
				lineStarted = false;
			}
		}
	}
	
	private void setFillColor ( ColorSpace space, Vector operands )
	{
		float[] components = new float [ space.getNumComponents() ];
		for ( int i = 0; i < components.length; i ++ ) {
			// Missing or non-numeric operands count as 0, e.g. "0.5 g" with a one-component space
			// gives components {0.5}.
			components[i] = number ( operands, i );
		}
		
		fillSpace = space;
		fillColor = space.toColor ( components );
		owner.setTextColor ( fillColor );
	}
	
	private void moveText ( float x, float y )
	{
		// The translation is multiplied on the left, so it is in text space and scaled by the line
		// matrix: with a=d=2, e=10, f=20, "5 3 Td" gives e=20, f=26.
		lineMatrix = new Matrix ( 1, 0, 0, 1, x, y ).multiply ( lineMatrix );
		textMatrix = lineMatrix;
	}
	
	/**
	 * Shows the strings of a Tj or TJ; a word gap or a move to another line comes before them
	 * @param items strings (COSString) and TJ adjustments (COSFloat)
	 */
	private void showText ( Vector items )
	{
		float x = textMatrix.getValue ( 2, 0 );
		float y = textMatrix.getValue ( 2, 1 );
		float c = textMatrix.getValue ( 1, 0 );
		float d = textMatrix.getValue ( 1, 1 );
		// The font size is scaled by the length of the matrix's second row; fontSize 12 with "0.5
		// 0 0 0.5 0 0 Tm" gives size 6.
		float size = fontSize * (float) Math.sqrt ( c * c + d * d );
		
		StringBuffer text = new StringBuffer();
		float advance = 0;
		
		for ( int i = 0; i < items.size(); i ++ ) {
			Object item = items.elementAt ( i );
			
			if ( item instanceof COSString ) {
				advance += decode ( ( (COSString) item ).getBytes(), text );
			} else if ( item instanceof COSFloat ) {
				// TJ numbers are thousandths of text space subtracted from the advance; -250 gives
				// 0.25, which exceeds WORD_GAP and adds a space.
				float adjustment = - ( (COSFloat) item ).floatValue() / 1000;
				advance += adjustment * fontSize;
				if ( adjustment > WORD_GAP ) {
					text.append ( ' ' );
				}
			}
		}
		
		if ( lineStarted ) {
			// A baseline moved more than half the size starts a new line; otherwise a gap beyond
			// WORD_GAP of the size adds a leading space, e.g. size 10, lineEnd 100, x 102 gives
			// gap 2 > 1.5.
			if ( Math.abs ( y - lineY ) > size / 2 ) {
				owner.newLine();
			} else if ( x - lineEnd > size * WORD_GAP ) {
				text.insert ( 0, ' ' );
			}
		}
		
		// The advance is applied in text space, so lineEnd is the run's end in the same
		// coordinates as x.
		textMatrix = new Matrix ( 1, 0, 0, 1, advance, 0 ).multiply ( textMatrix );
		lineStarted = true;
		lineY = y;
		lineEnd = textMatrix.getValue ( 2, 0 );
		
		owner.setFontSize ( size );
		owner.setFontStyle ( font.style );
		owner.addText ( text.toString() );
	}
	
	/**
	 * Appends the text of a string in the current font
	 * @return the string's width in unscaled text space
	 */
	private float decode ( byte[] bytes, StringBuffer text )
	{
		float width = 0;
		// Fonts of subtype Type0 are read as two-byte big-endian codes; a trailing odd byte is
		// ignored.
		int step = font.twoBytes ? 2 : 1;
		
		for ( int i = 0; i + step <= bytes.length; i += step ) {
			int code = bytes[i] & 0xff;
			if ( font.twoBytes ) {
				code = code << 8 | bytes [ i + 1 ] & 0xff;
			}
			
			String mapped = font.toUnicode == null ? null : (String) font.toUnicode.get ( new Integer ( code ) );
			if ( mapped != null ) {
				text.append ( mapped );
			} else if ( code >= 0x80 && code < 0xa0 ) {
				text.append ( WIN_ANSI.charAt ( code - 0x80 ) );
			} else {
				text.append ( (char) code );
			}
			
			// A code with no entry in Widths counts as 500 thousandths, half the font size.
			float glyphWidth = 500;
			if ( font.widths != null && code >= font.firstChar && code - font.firstChar < font.widths.size() ) {
				glyphWidth = ( (COSFloat) font.widths.getObject ( code - font.firstChar ) ).floatValue();
			}
			// Width 600, fontSize 10 and Tc 1 add 6 + 1 = 7; Tw is added only for single-byte code
			// 32.
			width += glyphWidth / 1000 * fontSize + charSpacing;
			if ( code == 32 && ! font.twoBytes ) {
				width += wordSpacing;
			}
		}
		return width;
	}
	
	private FontInfo getFont ( COSBase base ) throws IOException
	{
		// A missing or non-dictionary font gives a default plain, one-byte font that is not
		// cached.
		if ( ! ( base instanceof COSDictionary ) ) {
			return new FontInfo();
		}
		
		FontInfo info = (FontInfo) fonts.get ( base );
		if ( info != null ) {
			return info;
		}
		
		info = new FontInfo();
		COSDictionary dictionary = (COSDictionary) base;
		
		String baseFont = nameOf ( dictionary.getDictionaryObject ( "BaseFont" ) );
		// Style comes from substrings of BaseFont and is a mask of Font style bits.
		if ( baseFont.indexOf ( "Bold" ) >= 0 ) {
			info.style |= Font.STYLE_BOLD;
		}
		if ( baseFont.indexOf ( "Italic" ) >= 0 || baseFont.indexOf ( "Oblique" ) >= 0 ) {
			info.style |= Font.STYLE_ITALIC;
		}
		
		info.twoBytes = nameOf ( dictionary.getDictionaryObject ( "Subtype" ) ).equals ( "Type0" );
		
		base = dictionary.getDictionaryObject ( "Widths" );
		if ( base instanceof COSArray ) {
			info.widths = (COSArray) base;
			// FirstChar is read only when Widths is present; decode indexes Widths by code minus
			// this value.
			info.firstChar = (int) ( (COSFloat) dictionary.getDictionaryObject ( "FirstChar" ) ).floatValue();
		}
		
		base = dictionary.getDictionaryObject ( "ToUnicode" );
		if ( base instanceof COSStream ) {
			( (COSStream) base ).setDocumentContext ( context );
			info.toUnicode = readCMap ( ( (COSStream) base ).getDecodedStream() );
		}
		
		fonts.put ( dictionary, info );
		return info;
	}
	
	/**
	 * Reads the bfchar and bfrange mappings of a ToUnicode CMap
	 * @return code (Integer) -> text
	 */
	private static Hashtable readCMap ( InputStream in ) throws IOException
	{
		Hashtable map = new Hashtable();
		Lexer lexer = new Lexer ( in );
		Object token;
		
		while ( ( token = lexer.next() ) != null ) {
			
			if ( token.equals ( "beginbfchar" ) ) {
				// Each bfchar entry is a source code string and a UTF-16BE target; the loop ends
				// at the first non-string token, normally endbfchar.
				while ( ( token = lexer.next() ) instanceof COSString ) {
					map.put ( new Integer ( toCode ( token ) ), toText ( lexer.next() ) );
				}
			} else if ( token.equals ( "beginbfrange" ) ) {
				while ( ( token = lexer.next() ) instanceof COSString ) {
					int low = toCode ( token );
					int high = toCode ( lexer.next() );
					Object target = lexer.next();
					
					for ( int code = low; code <= high; code ++ ) {
						String text;
						if ( target instanceof COSArray ) {
							text = toText ( ( (COSArray) target ).get ( code - low ) );
						} else {
							// the last character counts up through the range
							text = toText ( target );
							int last = text.length() - 1;
							// E.g. <0041> <0043> <0061> maps 0x41, 0x42, 0x43 to "a", "b", "c".
							text = text.substring ( 0, last ) + (char) ( text.charAt ( last ) + code - low );
						}
						map.put ( new Integer ( code ), text );
					}
				}
			}
		}
		return map;
	}
	
	private static int toCode ( Object string )
	{
		byte[] bytes = ( (COSString) string ).getBytes();
		int code = 0;
		for ( int i = 0; i < bytes.length; i ++ ) {
			// Bytes are joined big-endian, e.g. <0102> gives 258.
			code = code << 8 | bytes[i] & 0xff;
		}
		return code;
	}
	
	/**
	 * @return the text of a UTF-16BE string
	 */
	private static String toText ( Object string )
	{
		StringBuffer text = new StringBuffer();
		if ( string instanceof COSString ) {
			byte[] bytes = ( (COSString) string ).getBytes();
			// Each byte pair forms one char; an odd last byte is dropped and a non-string gives
			// "".
			for ( int i = 0; i + 1 < bytes.length; i += 2 ) {
				text.append ( (char) ( ( bytes[i] & 0xff ) << 8 | bytes [ i + 1 ] & 0xff ) );
			}
		}
		return text.toString();
	}
	
	private COSBase resource ( String category, Object name )
	{
		COSBase dictionary = resources == null ? null : resources.getDictionaryObject ( category );
		if ( dictionary instanceof COSDictionary && name instanceof COSName ) {
			return ( (COSDictionary) dictionary ).getDictionaryObject ( (COSName) name );
		}
		// Null when the page has no resources, the category is missing or the operand is not a
		// name.
		return null;
	}
	
	private static String nameOf ( COSBase base )
	{
		// Returns "" for anything but a name, so callers can call equals without a null check.
		return base instanceof COSName ? ( (COSName) base ).getName() : "";
	}
	
	private static float number ( Vector operands, int index )
	{
		// An index past the operands or a non-number operand reads as 0.
		if ( index < operands.size() && operands.elementAt ( index ) instanceof COSFloat ) {
			return ( (COSFloat) operands.elementAt ( index ) ).floatValue();
		}
		return 0;
	}
	
	//------------------------------------------------------------------------
	// Helper classes
	//------------------------------------------------------------------------
	private static class FontInfo 
	{
		int style = Font.STYLE_PLAIN;
		boolean twoBytes = false;
		Hashtable toUnicode = null;
		COSArray widths = null;
		int firstChar = 0;
	}
	
	/**
	 * Splits a content stream into operands, read as the parser reads objects, and operators
	 */
	private static class Lexer extends BaseParser
	{
		Lexer ( InputStream in )
		{
			super ( in );
		}
		
		/**
		 * @return an operand (a COSBase), an operator (String), or null at the end
		 */
		Object next () throws IOException
		{
			skipSpaces();
			int c = pdfSource.peek();
			
			if ( c == -1 ) {
				return null;
			}
			// Characters that open strings, hex strings, arrays, names or numbers are read as
			// values; closing delimiters and braces come back as one-character operator strings.
			if ( "(<[/+-.0123456789".indexOf ( c ) >= 0 ) {
				return parseValue();
			}
			if ( ")>]{}".indexOf ( c ) >= 0 ) {
				return String.valueOf ( (char) pdfSource.read() );
			}
			return readToken();
		}
		
		/**
		 * Skips an inline image's data, up to its EI
		 */
		void skipImageData () throws IOException
		{
			int a = 0;
			int b = 0;
			int c;
			// Stops after an 'I' that follows an 'E' preceded by whitespace or a NUL byte; a
			// starts as 0, so EI at the very start of the data also ends the skip.
			while ( ( c = pdfSource.read() ) != -1 && ! ( " \n\r\t\f\0".indexOf ( a ) >= 0 && b == 'E' && c == 'I' ) ) {
				a = b;
				b = c;
			}
		}
	}
}
