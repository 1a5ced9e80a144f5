package com.synevio.pdfviewer.pdfparser;

import com.synevio.j2se.io.PdfInputStream;
import com.synevio.pdfviewer.PdfDocumentView;
import com.synevio.pdfviewer.cos.COSArray;
import com.synevio.pdfviewer.cos.COSBase;
import com.synevio.pdfviewer.cos.COSBoolean;
import com.synevio.pdfviewer.cos.COSDictionary;
import com.synevio.pdfviewer.cos.COSFloat;
import com.synevio.pdfviewer.cos.COSInteger;
import com.synevio.pdfviewer.cos.COSName;
import com.synevio.pdfviewer.cos.COSObject;
import com.synevio.pdfviewer.cos.COSStream;
import com.synevio.pdfviewer.cos.COSString;
import com.synevio.pdfviewer.persistence.util.COSObjectKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The tokens and objects of a PDF: the base of PdfParser.
 *
 */
public class BaseParser
{
    private static final byte[] ENDSTREAM = "endstream".getBytes();

    /**
     * The stream the PDF is read from.
     */
    protected PdfInputStream pdfSource;

    /**
     * The view the document is parsed for.
     */
    protected PdfDocumentView documentView;

    // one COSObject per object key, shared by all references to it
    private Hashtable indirectObjects = new Hashtable();

    private Vector xrefSubsections = new Vector();

    /**
     * @param input The stream to parse.
     */
    public BaseParser( InputStream input )
    {
        pdfSource = new PdfInputStream( input );
    }

    /**
     * @param input The stream to parse.
     * @param view The view the document is parsed for.
     */
    public BaseParser( InputStream input, PdfDocumentView view )
    {
        this( input );
        documentView = view;
    }

    /**
     * @param key The object number and generation.
     * @return The indirect object of that key; it is filled once the object is read.
     */
    protected COSObject getIndirectObject( COSObjectKey key )
    {
        // A reference met before its object gets the same COSObject that the object is later
        // stored in.
        COSObject object = (COSObject)indirectObjects.get( key );
        if( object == null )
        {
            object = new COSObject();
            indirectObjects.put( key, object );
        }
        return object;
    }

    /**
     * @param section A cross-reference subsection that was read.
     */
    protected void addXRefSubsection( XRefSubsection section )
    {
        xrefSubsections.addElement( section );
    }

    /**
     * Skips white space and comments.
     *
     * @throws IOException If the source can't be read.
     */
    protected void skipSpaces() throws IOException
    {
        int c = pdfSource.read();
        while( isWhitespace( c ) || c == '%' )
        {
            if( c == '%' )
            {
                // A comment runs to the end of its line. The end-of-line byte is read by the outer
                // loop.
                while( c != '\n' && c != '\r' && c != -1 )
                {
                    c = pdfSource.read();
                }
            }
            c = pdfSource.read();
        }
        if( c != -1 )
        {
            // The first byte that is neither white space nor a comment is given back for the next
            // reader.
            pdfSource.unread( c );
        }
    }

    /**
     * @return The text up to the end of the line; the end of line is read too.
     * @throws IOException At the end of the data.
     */
    protected String readLine() throws IOException
    {
        int c = pdfSource.read();
        if( c == -1 )
        {
            throw new IOException( "Error: End-of-File, expected line" );
        }
        StringBuffer buffer = new StringBuffer();
        while( c != '\n' && c != '\r' && c != -1 )
        {
            buffer.append( (char)c );
            c = pdfSource.read();
        }
        // CR LF counts as one line end; a lone CR or a lone LF also ends the line.
        if( c == '\r' && pdfSource.peek() == '\n' )
        {
            pdfSource.read();
        }
        return buffer.toString();
    }

    /**
     * @return The next token: the characters up to white space or a delimiter, after white space and comments.
     * @throws IOException If the source can't be read.
     */
    protected String readToken() throws IOException
    {
        // Stops before a delimiter, so "/Name" or "[" gives an empty token and reads only the
        // spaces before it.
        return readChars( Integer.MAX_VALUE );
    }

    /**
     * @param length The most characters to read.
     * @return The next token, at most length characters of it.
     * @throws IOException If the source can't be read.
     */
    protected String readChars( int length ) throws IOException
    {
        skipSpaces();
        StringBuffer buffer = new StringBuffer();
        int c = pdfSource.read();
        while( c != -1 && !isWhitespace( c ) && !isDelimiter( c ) && buffer.length() < length )
        {
            buffer.append( (char)c );
            c = pdfSource.read();
        }
        if( c != -1 )
        {
            // The byte that stopped the token is given back, so the next read starts at it.
            pdfSource.unread( c );
        }
        return buffer.toString();
    }

    /**
     * @return The next token as an integer.
     * @throws IOException If the token is no integer; the token is then gone.
     */
    protected int readInt() throws IOException
    {
        String token = readToken();
        try
        {
            return Integer.parseInt( token );
        }
        catch( NumberFormatException e )
        {
            throw new IOException( "Error: Expected an integer, actual='" + token + "'" );
        }
    }

    /**
     * @param text The text to read up to.
     * @return What was read, text included, or up to the end of the data.
     * @throws IOException If the source can't be read.
     */
    protected String readUntil( String text ) throws IOException
    {
        StringBuffer buffer = new StringBuffer();
        int c;
        while( (c = pdfSource.read()) != -1 )
        {
            buffer.append( (char)c );
            // The last character is compared first, so the buffer becomes a string only when it
            // can match.
            if( c == text.charAt( text.length() - 1 ) && buffer.toString().endsWith( text ) )
            {
                break;
            }
        }
        return buffer.toString();
    }

    /**
     * Reads a direct object, or a reference "n g R" as the shared COSObject of that key.
     *
     * @return The object; null for the null object, and before "endobj" or "endstream", which are left unread.
     * @throws IOException If the data is not a PDF object.
     */
    protected COSBase parseValue() throws IOException
    {
        skipSpaces();
        int c = pdfSource.peek();
        if( c == '<' )
        {
            pdfSource.read();
            if( pdfSource.peek() == '<' )
            {
                // Gives back the first '<' so parseDictionary reads both. For a hex string, that
                // '<' stays read.
                pdfSource.unread( c );
                return parseDictionary();
            }
            return parseHexString();
        }
        if( c == '[' )
        {
            return parseArray();
        }
        if( c == '(' )
        {
            return parseLiteralString();
        }
        if( c == '/' )
        {
            return parseName();
        }
        // Numbers, and references with them, start with a digit, a sign or a point.
        if( (c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.' )
        {
            return parseNumber();
        }
        String token = readToken();
        if( token.equals( "true" ) )
        {
            return COSBoolean.TRUE;
        }
        if( token.equals( "false" ) )
        {
            return COSBoolean.FALSE;
        }
        if( token.equals( "endobj" ) || token.equals( "endstream" ) )
        {
            // The keyword is given back for the caller to read. null is returned just as for
            // "null", so callers tell the two apart by peeking.
            pdfSource.unread( token.getBytes() );
        }
        else if( !token.equals( "null" ) )
        {
            // An empty token means a delimiter such as ')' that nothing here accepts, so that byte
            // is named in the message.
            throw new IOException( "Error: Unexpected token '" + (token.length() > 0 ? token : "" + (char)c) + "'" );
        }
        return null;
    }

    /**
     * @return The dictionary &lt;&lt;...&gt;&gt; that comes next.
     * @throws IOException If the data is no dictionary.
     */
    protected COSDictionary parseDictionary() throws IOException
    {
        skipSpaces();
        if( pdfSource.read() != '<' || pdfSource.read() != '<' )
        {
            throw new IOException( "Error: Expected '<<'" );
        }
        COSDictionary dictionary = new COSDictionary();
        skipSpaces();
        // At the end of the data, peek gives -1, which fails the name check below instead of
        // looping.
        while( pdfSource.peek() != '>' )
        {
            if( pdfSource.peek() != '/' )
            {
                throw new IOException( "Error: Expected a name as dictionary key, actual='" + readToken() + "'" );
            }
            COSName key = parseName();
            // A value of null is not stored, so "/Key null" leaves the key absent.
            dictionary.setItem( key, parseValue() );
            skipSpaces();
        }
        pdfSource.read();
        if( pdfSource.read() != '>' )
        {
            throw new IOException( "Error: Expected '>>'" );
        }
        return dictionary;
    }

    /**
     * Reads the stream that follows its dictionary: "stream", the end of line, the data, "endstream".
     *
     * @param dictionary The stream's dictionary.
     * @return The stream.
     * @throws IOException If there is no stream or no "endstream".
     */
    protected COSStream parseStream( COSDictionary dictionary ) throws IOException
    {
        String token = readToken();
        if( !token.equals( "stream" ) )
        {
            throw new IOException( "Error: Expected 'stream', actual='" + token + "'" );
        }
        int c = pdfSource.read();
        // After "stream", a CR LF or an LF is skipped. A lone CR is also taken as the end of line.
        if( c == '\r' )
        {
            c = pdfSource.read();
        }
        if( c != '\n' && c != -1 )
        {
            pdfSource.unread( c );
        }
        // the data runs up to "endstream"; /Length may be an object that comes later in the file, COSStream applies it
        byte[] data = new byte[4096];
        int length = 0;
        // The length test comes first, so the comparison never indexes before the start of the
        // buffer.
        while( length < ENDSTREAM.length || !endsWithEndstream( data, length ) )
        {
            c = pdfSource.read();
            if( c == -1 )
            {
                throw new IOException( "Error: Expected 'endstream'" );
            }
            if( length == data.length )
            {
                // The buffer grows by doubling, starting from 4096 bytes.
                byte[] bigger = new byte[data.length * 2];
                System.arraycopy( data, 0, bigger, 0, length );
                data = bigger;
            }
            data[length++] = (byte)c;
        }
        // Only "endstream" is cut off. The end of line before it stays, for COSStream to trim.
        length -= ENDSTREAM.length;
        byte[] bytes = new byte[length];
        System.arraycopy( data, 0, bytes, 0, length );
        return new COSStream( dictionary, bytes );
    }

    private static boolean endsWithEndstream( byte[] data, int length )
    {
        for( int i = 0; i < ENDSTREAM.length; i++ )
        {
            if( data[length - ENDSTREAM.length + i] != ENDSTREAM[i] )
            {
                return false;
            }
        }
        return true;
    }

    private COSArray parseArray() throws IOException
    {
        pdfSource.read();
        COSArray array = new COSArray();
        skipSpaces();
        while( pdfSource.peek() != ']' )
        {
            // Without this check, a missing ']' would loop forever, with peek returning -1.
            if( pdfSource.isEOF() )
            {
                throw new IOException( "Error: Expected ']'" );
            }
            COSBase value = parseValue();
            // parseValue gives back "endobj" or "endstream" each time, so without this check the
            // loop would not advance.
            if( value == null && pdfSource.peek() == 'e' )
            {
                throw new IOException( "Error: Expected ']'" );
            }
            array.add( value );
            skipSpaces();
        }
        pdfSource.read();
        return array;
    }

    private COSName parseName() throws IOException
    {
        pdfSource.read();
        StringBuffer buffer = new StringBuffer();
        int c = pdfSource.read();
        while( c != -1 && !isWhitespace( c ) && !isDelimiter( c ) )
        {
            // '#' followed by two hex digits stands for one byte: "/A#20B" gives "A B".
            if( c == '#' )
            {
                String hex = "" + (char)pdfSource.read() + (char)pdfSource.read();
                try
                {
                    c = Integer.parseInt( hex, 16 );
                }
                catch( NumberFormatException e )
                {
                    throw new IOException( "Error: Expected two hex digits after '#' in a name, actual='" + hex + "'" );
                }
            }
            buffer.append( (char)c );
            c = pdfSource.read();
        }
        if( c != -1 )
        {
            pdfSource.unread( c );
        }
        return COSName.getPDFName( buffer.toString() );
    }

    private COSBase parseNumber() throws IOException
    {
        StringBuffer buffer = new StringBuffer();
        int c = pdfSource.read();
        // Signs and points are taken anywhere in the run; the parse below rejects forms such as
        // "1-2".
        while( (c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.' )
        {
            buffer.append( (char)c );
            c = pdfSource.read();
        }
        if( c != -1 )
        {
            pdfSource.unread( c );
        }
        String text = buffer.toString();
        try
        {
            // A point makes a real number, which is never a reference. ".5" gives 0.5.
            if( text.indexOf( '.' ) >= 0 )
            {
                return new COSFloat( Float.parseFloat( text ) );
            }
            // Integer.parseInt in older Java rejects a leading '+', so it is cut off first.
            int number = Integer.parseInt( text.startsWith( "+" ) ? text.substring( 1 ) : text );
            return parseReference( number );
        }
        catch( NumberFormatException e )
        {
            throw new IOException( "Error: Expected a number, actual='" + text + "'" );
        }
    }

    /**
     * After an integer: the reference "number g R" if one follows, else the integer, the rest left unread.
     */
    private COSBase parseReference( int number ) throws IOException
    {
        StringBuffer seen = new StringBuffer();
        int c = pdfSource.read();
        while( isWhitespace( c ) )
        {
            seen.append( (char)c );
            c = pdfSource.read();
        }
        int generation = 0;
        // Without white space right after the number, as in "12]" or "12R", no generation is read.
        int digits = seen.length() == 0 ? -1 : 0;
        while( digits >= 0 && c >= '0' && c <= '9' )
        {
            generation = generation * 10 + c - '0';
            digits++;
            seen.append( (char)c );
            c = pdfSource.read();
        }
        // Once a generation has been read, white space before 'R' is optional.
        while( digits > 0 && isWhitespace( c ) )
        {
            seen.append( (char)c );
            c = pdfSource.read();
        }
        if( digits > 0 && c == 'R' )
        {
            int next = pdfSource.peek();
            // 'R' must end the token, so "1 0 RG" stays the integer 1.
            if( next == -1 || isWhitespace( next ) || isDelimiter( next ) )
            {
                return getIndirectObject( new COSObjectKey( number, generation ) );
            }
        }
        if( c != -1 )
        {
            // c is given back before seen, so seen is read first and the bytes return in file
            // order. "5 0 obj" gives the integer 5 and leaves " 0 obj" unread.
            pdfSource.unread( c );
        }
        pdfSource.unread( seen.toString().getBytes() );
        return new COSInteger( number );
    }

    private COSString parseLiteralString() throws IOException
    {
        pdfSource.read();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int depth = 1;
        int c = pdfSource.read();
        while( c != -1 )
        {
            if( c == '(' )
            {
                // Balanced parentheses need no escape: "(a(b)c)" gives "a(b)c".
                depth++;
            }
            else if( c == ')' && --depth == 0 )
            {
                break;
            }
            else if( c == '\\' )
            {
                // After a backslash, a character not listed below, such as '(' or a backslash, is
                // kept without the backslash.
                c = pdfSource.read();
                switch( c )
                {
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case '\r':
                    case '\n':
                        // a line continuation
                        if( c == '\r' && pdfSource.peek() == '\n' )
                        {
                            pdfSource.read();
                        }
                        c = pdfSource.read();
                        continue;
                    default:
                        if( c >= '0' && c <= '7' )
                        {
                            // Up to three octal digits are read, so "\101" gives 65. write keeps
                            // only the low 8 bits of larger values.
                            int octal = c - '0';
                            for( int i = 0; i < 2 && pdfSource.peek() >= '0' && pdfSource.peek() <= '7'; i++ )
                            {
                                octal = octal * 8 + pdfSource.read() - '0';
                            }
                            c = octal;
                        }
                }
            }
            else if( c == '\r' )
            {
                // an end of line in a string is a newline, whatever it is in the file
                if( pdfSource.peek() == '\n' )
                {
                    pdfSource.read();
                }
                c = '\n';
            }
            out.write( c );
            c = pdfSource.read();
        }
        // An unterminated string ends at the end of the data without an error.
        return new COSString( out.toByteArray() );
    }

    private COSString parseHexString() throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int high = -1;
        int c = pdfSource.read();
        while( c != '>' && c != -1 )
        {
            // Non-hex bytes, white space among them, are skipped.
            int digit = Character.digit( (char)c, 16 );
            if( digit >= 0 )
            {
                if( high < 0 )
                {
                    high = digit;
                }
                else
                {
                    out.write( high * 16 + digit );
                    high = -1;
                }
            }
            c = pdfSource.read();
        }
        if( high >= 0 )
        {
            // An odd last digit is padded with 0: "<4>" gives 40 hex, and "<41 42>" gives "AB".
            out.write( high * 16 );
        }
        return new COSString( out.toByteArray() );
    }

    private static boolean isWhitespace( int c )
    {
        // NUL (0) counts as white space too.
        return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
    }

    private static boolean isDelimiter( int c )
    {
        return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}'
            || c == '/' || c == '%';
    }
}
