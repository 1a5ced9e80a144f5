package com.synevio.pdfviewer.cos;

/**
 * A PDF string, literal (...) or hexadecimal <...>.
 *
 */
public class COSString extends COSBase
{
    private byte[] bytes;

    /**
     * @param bytes The bytes of the string.
     */
    public COSString( byte[] bytes )
    {
        this.bytes = bytes;
    }

    /**
     * @return The bytes of the string as they are in the file, escapes resolved.
     */
    public byte[] getBytes()
    {
        return bytes;
    }

    /**
     * A text string that starts with the byte order mark FE FF is UTF-16BE, any other is read as Latin-1.
     *
     * @return The string as text.
     */
    public String getString()
    {
        StringBuffer buffer = new StringBuffer( bytes.length );
        if( bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff )
        {
            // Two bytes make one character after the mark, and an odd last byte is dropped. FE FF
            // 00 41 gives "A".
            for( int i = 2; i + 1 < bytes.length; i += 2 )
            {
                buffer.append( (char)(((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff)) );
            }
        }
        else
        {
            for( int i = 0; i < bytes.length; i++ )
            {
                // Each byte becomes the character with the same code, 0 to 255.
                buffer.append( (char)(bytes[i] & 0xff) );
            }
        }
        return buffer.toString();
    }
}
