package com.synevio.pdfviewer.cos;

import com.synevio.pdfviewer.filter.FilterRegistry;
import com.synevio.pdfviewer.io.DocumentContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A PDF stream: its dictionary and its data.
 *
 */
public class COSStream extends COSDictionary
{
    private byte[] data;
    private DocumentContext documentContext;

    /**
     * @param dictionary The dictionary that precedes the data.
     * @param data The bytes between "stream" and "endstream", the end of line before "endstream" included.
     */
    public COSStream( COSDictionary dictionary, byte[] data )
    {
        // Entries are copied in order with references unresolved, so a /Length object that is read
        // later still shows through.
        addAll( dictionary );
        this.data = data;
    }

    /**
     * @param documentContext The context whose filters decode this stream.
     */
    public void setDocumentContext( DocumentContext documentContext )
    {
        this.documentContext = documentContext;
    }

    /**
     * @return The data as it is stored in the file.
     */
    public InputStream getRawStream()
    {
        // Only the first getLength bytes are exposed; ByteArrayInputStream reads the array in
        // place.
        return new ByteArrayInputStream( data, 0, getLength() );
    }

    /**
     * @return /Length when it is known (it may be an object read after the stream), else the bytes up to
     * the end of line before "endstream".
     */
    private int getLength()
    {
        COSBase length = getDictionaryObject( "Length" );
        int size = data.length;
        // A /Length larger than the data, or one that is not yet an integer, falls back to
        // trimming the end of line.
        if( length instanceof COSInteger && ((COSInteger)length).intValue() <= size )
        {
            size = ((COSInteger)length).intValue();
        }
        else if( size > 0 && data[size - 1] == '\n' )
        {
            // CR LF counts as one end of line: "abc\r\n" and "abc\n" both give 3.
            size -= size > 1 && data[size - 2] == '\r' ? 2 : 1;
        }
        else if( size > 0 && data[size - 1] == '\r' )
        {
            size--;
        }
        return size;
    }

    /**
     * @return The data with the stream's filters (/Filter, a name or an array) applied in order.
     * @throws IOException If a filter is unknown or fails.
     */
    public InputStream getDecodedStream() throws IOException
    {
        // Without a context, a new registry is made on each call.
        FilterRegistry registry = documentContext == null ? new FilterRegistry() : documentContext.getFilterRegistry();
        InputStream decoded = getRawStream();
        COSBase filters = getDictionaryObject( "Filter" );
        COSBase parameters = getDictionaryObject( "DecodeParms" );
        if( filters instanceof COSName )
        {
            decoded = decode( registry, (COSName)filters, parameters, decoded );
        }
        else if( filters instanceof COSArray )
        {
            COSArray array = (COSArray)filters;
            for( int i = 0; i < array.size(); i++ )
            {
                // A DecodeParms array is matched to the filters by index; a single entry is given
                // to every filter.
                COSBase filterParameters = parameters instanceof COSArray ? ((COSArray)parameters).getObject( i ) : parameters;
                decoded = decode( registry, (COSName)array.getObject( i ), filterParameters, decoded );
            }
        }
        return decoded;
    }

    private static InputStream decode( FilterRegistry registry, COSName filter, COSBase parameters, InputStream input )
        throws IOException
    {
        // Each filter's whole output is held in memory before the next filter reads it.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        registry.getFilter( filter ).decode( input, output,
            parameters instanceof COSDictionary ? (COSDictionary)parameters : null );
        return new ByteArrayInputStream( output.toByteArray() );
    }
}
