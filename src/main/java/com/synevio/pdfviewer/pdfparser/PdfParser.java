package com.synevio.pdfviewer.pdfparser;

import com.fenvedex.j2me.logging.Logger;
import com.synevio.j2me.util.ObjectEnumeration;
import com.synevio.pdfviewer.PdfDocumentView;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSInteger;
import com.synevio.pdfviewer.cos.CosDocument;
import com.synevio.pdfviewer.persistence.util.COSObjectKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * This is a parser for a PDF.
 *
 */
public class PdfParser extends BaseParser
{
    private static Logger logger = Logger.getLogger(PdfParser.class);

    private CosDocument document;

    /**
     * Constructor.
     *
     * @param input The input stream that we will parse from.
     * @throws IOException If we do not understand something in the filestream.
     */
    public PdfParser( InputStream input ) throws IOException
    {
        super( input );
    }

    public PdfParser( InputStream input, PdfDocumentView view ) throws IOException
    {
        super(input, view);
    }

    /**
     * This will parse the tokens in the pdf to build a Document document.
     *
     * @throws IOException If an io exception occurs.
     */
    public void parse() throws IOException
    {
        try
        {
            document = new CosDocument();
            String header = readLine();
            // The header needs at least "%PDF-" plus one more character, so six characters. The
            // check runs before any leading garbage is cut off.
            if (header.length() < "%PDF-".length() + 1) {
            	throw new IOException("Error: Header is corrupt '" + header + "'");
            }
            // sometimes there is some garbage in the header before the header
            // actually starts, so lets try to find the header first.
            int headerStart = header.indexOf( "%PDF-" );
            // When "%PDF-" is not found, indexOf gives -1 and the line is kept as is. The version
            // parse below then decides whether it is accepted. For example, "xx%PDF-1.4" becomes
            // "%PDF-1.4".
            if( headerStart > 0 )
            {
                header = header.substring(headerStart, header.length());
            }

            try {
                // Everything after "%PDF-" must parse as a float: "%PDF-1.4" gives 1.4. Any other
                // text is reported as an IOException.
                float headerVersion = Float.parseFloat(header.substring("%PDF-".length(), header.length()));
                document.setVersion(headerVersion);
            } catch (NumberFormatException e)
            {
                throw new IOException("Error getting pdf version:" + e);
            }

            skipHeader();
            Object pdfObject = null;
            // This flag is set true after a trailer or xref section and false after an indirect
            // object. A trailing IOException is tolerated only while it is true.
            boolean lastWasObject = false;
            try
            {
                // stop as soon as the view reports status 1
                while( (pdfObject = parseObject()) != null && documentView.getState() != 1 )
                {
                    if( pdfObject instanceof com.synevio.pdfviewer.cos.COSObject )
                    {
                        com.synevio.pdfviewer.cos.COSObject object = (com.synevio.pdfviewer.cos.COSObject)pdfObject;
                        document.addObject( object );
                        lastWasObject = false;
                    }
                    else
                    {
                        //must be an xrefsection object
                        addXRefSubsection( (XRefSubsection)pdfObject );
                        lastWasObject = true;
                    }
                    skipSpaces();
                }
            }
            catch( IOException e )
            {
            	if (lastWasObject == false)
                {
            		//sometimes extraneous things can end up at the very end and we can ignore those
                    throw e;
                }
            }
        }
        catch( IOException e )
        {
            // The document was created before the header check, so it exists on any failure. It is
            // closed before the exception is passed on.
            if( document != null )
            {
                document.close();
            }
            throw e;
        }
        finally
        {
            // The source is closed on success and on failure, so parse() can run only once per
            // parser.
            pdfSource.close();
        }
    }

    /**
     * This will skip over the header.
     *
     * @throws IOException If there is an error parsing object.
     */
    protected void skipHeader() throws IOException
    {
        //a file can start with a comment
        skipSpaces();
        // A line whose first byte is 128 or above is read and dropped.
        if( pdfSource.peek() >= 128 )
        {
            readLine();
        }
    }

    /**
     * This will get the document that was parsed.  parse() must be called before this is called.
     *
     * @return The document that was parsed.
     *
     * @throws IOException If there is an error getting the document.
     */
    public CosDocument getDocument() throws IOException
    {
        // After a failed parse the document is non-null but already closed.
        if( document == null )
        {
            throw new IOException( "You must call parse() before calling getDocument()" );
        }
        return document;
    }

    private Object parseObject() throws IOException
    {
        Object retval = null;
        // At end of input this returns null, which ends the loop in parse().
        char c = (char)pdfSource.peek();
        if (!pdfSource.isEOF()) {
        	if( c == 'x' || c == 't' )
	        {
	            int size = 0;
	            int start = 0;
	            String line;
	            // Only an "xref" section reads the keyword line and then the first subsection's
	            // start and count. For a bare "trailer", start and size stay 0.
	            if( c == 'x' )
	            {
	                line = readLine();
	                start = readInt();
	                size = readInt();
	            }
	            line = readToken();
	            //go past the trailer section
	            while( !line.equals( "trailer" ) && !pdfSource.isEOF())
	            {
	                line = readToken();
	            }
	            skipSpaces();

	            com.synevio.pdfviewer.cos.COSDictionary trailer = parseDictionary();

                //the file trailer might not be set yet
	            com.synevio.pdfviewer.cos.COSDictionary fileTrailer = document.getTrailer();
	            // The first trailer becomes the document trailer. Later ones are merged into it
	            // with addAll.
	            if( fileTrailer == null )
	            {
	                document.setTrailer( trailer );
	            }
	            else
	            {
	                //merge into the existing trailer
	                fileTrailer.addAll( trailer );
	            }
	            retval = new XRefSubsection(start, size);

	            // "startxref" and its number must follow the trailer only when the section began
	            // with "xref".
	            if( c == 'x' )
	            {
	                skipSpaces();
	                line = readToken();
	                if( line.equals( "startxref" ) )
	                {

	                    skipSpaces();
	                    readInt();
	                }
	                else
	                {
	                    throw new IOException( "expected='startxref' actual='" + line + "' " + pdfSource );
	                }
	            }
	            line = readUntil("%%EOF");

	            //a missing %%EOF marker is only an error before the end of the input
	            if(line.indexOf("%%EOF") == -1 && !pdfSource.isEOF())
	            {
	                throw new IOException( "expected='%%EOF' actual='" + line + "' next=" + readToken() + " next=" + readToken());
	            }

	            if( !pdfSource.isEOF() && pdfSource.available() < 1000)
	            {
	                byte[] b = new byte[1000];
	                int numRead = pdfSource.read( b );
	                if( numRead != -1 )
	                {
	                    pdfSource.unread( b, 0, numRead );
	                }
	            	// look ahead for another EOF marker; without one the rest of the input is skipped
	            	boolean isLastEOF = true;
	            	// The bound numRead-2 keeps b[i+2] inside the bytes actually read. With -1 or
	            	// fewer than 3 bytes read, the loop does not run and the rest of the input is
	            	// drained.
	            	for( int i=0;i<numRead-2 && isLastEOF;i++ ) {
	            		if (b[i] == 'E' && b[i+1] == 'O' && b[i+2] == 'F') {
	            			isLastEOF = false;
	            		}
	            	}
	            	if (isLastEOF) {
	            		while( pdfSource.read( b, 0, b.length ) != -1 );
	            	}
	            }
	        }
	        else
	        {
	            int number;
	            try
	            {
	                // Only one retry is made. A second failure propagates to parse().
	                number = readInt();
	            }
	            catch( IOException e )
	            {
	                // one retry
	                number = readInt();
	            }

	            int generationNumber = readInt();

	            String objectString = readChars(3);

	            // The three characters after the generation number must be exactly "obj".
	            if( ! objectString.equals( "obj" ) )
	            {
	                throw new IOException( "expected='obj' actual='" + objectString + "' " + pdfSource );
	            }
	            skipSpaces();
	            COSBase object = parseValue();
	            String endObjectKey = readToken();

	            if( endObjectKey.equals( "stream" ) )
	            {
	                // The keyword is pushed back so parseStream can read it again.
	                pdfSource.unread( endObjectKey.getBytes() );
	                pdfSource.unread( ' ' );


	                if( !(object instanceof com.synevio.pdfviewer.cos.COSDictionary) )
	                {
	                    throw new IOException( "stream not preceded by dictionary" );
	                }
	                object = parseStream( (com.synevio.pdfviewer.cos.COSDictionary)object );
	                // After a stream body, the next token is expected to be "endobj".
	                endObjectKey = readToken();
	            }

	            COSObjectKey key = new COSObjectKey( number,generationNumber);
	            retval = getIndirectObject( key );
	            com.synevio.pdfviewer.cos.COSObject indirectObject = (com.synevio.pdfviewer.cos.COSObject)retval;
	            indirectObject.setObject( object );
	            indirectObject.setObjectNumber( new COSInteger( number ) );
	            indirectObject.setGenerationNumber( new COSInteger( generationNumber ) );

	            // If the token read is not "endobj", exactly one more token must be. At end of
	            // input a missing "endobj" is accepted.
	            if( endObjectKey.equals( "endobj" ) == false && !pdfSource.isEOF() )
	            {
	                String shouldBeEndOfObj = readToken();
	                if( !shouldBeEndOfObj.equals( "endobj" ) )
	                {
	                    throw new IOException( "expected='endobj' actual='" + shouldBeEndOfObj + "' " + pdfSource );
	                }
	            }
	            skipSpaces();

	        }
        } 
        return retval;
    }

    /**
     * Returns null before parse, when there is no trailer, or when Info is not a dictionary.
     * Otherwise it returns a Vector of String[2] {key name, value}, built only from string
     * entries. Entries of other types are skipped.
     */
    public Vector getDocumentInfo() {
    	if ( document == null ) {
    	    return null;
    	}
    	
    	com.synevio.pdfviewer.cos.COSDictionary trailer = document.getTrailer();
        if ( trailer != null ) {
        	COSBase infoDic = trailer.getDictionaryObject( com.synevio.pdfviewer.cos.COSName.getPDFName( "Info" ) );
            if( infoDic instanceof com.synevio.pdfviewer.cos.COSDictionary )
            {
            	Vector docInfo = new Vector();
                com.synevio.pdfviewer.cos.COSDictionary d = (com.synevio.pdfviewer.cos.COSDictionary)infoDic;
            	String[] infoItem = null;
            	ObjectEnumeration infoEnum = d.keys().elements();
            	while (infoEnum.hasMoreElements()) {
            		com.synevio.pdfviewer.cos.COSName key = (com.synevio.pdfviewer.cos.COSName)infoEnum.nextElement();
            		COSBase baseValue = d.getDictionaryObject(key);
            		if (baseValue != null && baseValue instanceof com.synevio.pdfviewer.cos.COSString) {
            			// Each entry gets its own array, so the Vector elements do not share
            			// storage.
            			infoItem = new String[2];
            			infoItem[0] = key.getName();
            			infoItem[1] = ((com.synevio.pdfviewer.cos.COSString)baseValue).getString();
            			docInfo.addElement(infoItem);
            		}
            	}
            	return  docInfo;
            } else {
            	return null;
            }
        } else {
        	return null;
        }
    }
}
