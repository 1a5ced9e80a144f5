package com.synevio.j2se.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * The parser's source: an input stream that reads ahead in blocks and can take back bytes it gave out
 * (CLDC has no PushbackInputStream).
 *
 */
public class PdfInputStream extends InputStream
{
    private InputStream in;

    private byte[] block = new byte[4096];
    private int blockPos = 0;
    private int blockCount = 0;

    // bytes given back, the next one to read last
    private byte[] pushback = new byte[64];
    private int pushbackCount = 0;

    /**
     * @param in The stream to read from.
     */
    public PdfInputStream( InputStream in )
    {
        this.in = in;
    }

    public int read() throws IOException
    {
        if( pushbackCount > 0 )
        {
            return pushback[--pushbackCount] & 0xff;
        }
        // A read that returns 0 or -1 counts as the end of the data. The block is refilled only
        // once it is used up.
        if( blockPos == blockCount )
        {
            blockPos = 0;
            blockCount = in.read( block, 0, block.length );
            if( blockCount <= 0 )
            {
                blockCount = 0;
                return -1;
            }
        }
        return block[blockPos++] & 0xff;
    }

    /**
     * Reads len bytes, fewer only at the end of the data.
     */
    public int read( byte[] b, int off, int len ) throws IOException
    {
        int i = 0;
        int c;
        while( i < len && (c = read()) != -1 )
        {
            b[off + i++] = (byte)c;
        }
        // Returns -1 only when nothing was read and bytes were asked for; a length of 0 gives 0.
        return i == 0 && len > 0 ? -1 : i;
    }

    /**
     * @return The next byte without taking it, -1 at the end of the data.
     */
    public int peek() throws IOException
    {
        int c = read();
        if( c != -1 )
        {
            // -1 is never pushed back, so peek leaves nothing behind at the end of the data.
            unread( c );
        }
        return c;
    }

    /**
     * @param b The byte to give back; it is the next one read.
     */
    public void unread( int b )
    {
        // The buffer doubles, from 64 to 128 and so on, so any number of bytes can be given back.
        if( pushbackCount == pushback.length )
        {
            byte[] bigger = new byte[pushback.length * 2];
            System.arraycopy( pushback, 0, bigger, 0, pushbackCount );
            pushback = bigger;
        }
        pushback[pushbackCount++] = (byte)b;
    }

    /**
     * @param b The bytes to give back; b[0] is the next one read.
     */
    public void unread( byte[] b )
    {
        unread( b, 0, b.length );
    }

    /**
     * @param b The bytes to give back; b[off] is the next one read.
     */
    public void unread( byte[] b, int off, int len )
    {
        // Bytes are pushed from last to first, so b[off] ends on top and is read first.
        for( int i = off + len - 1; i >= off; i-- )
        {
            unread( b[i] );
        }
    }

    /**
     * @return true when no byte is left.
     */
    public boolean isEOF() throws IOException
    {
        return peek() == -1;
    }

    public int available() throws IOException
    {
        // Adds the given-back bytes, the rest of the block, and what the underlying stream
        // reports.
        return pushbackCount + blockCount - blockPos + in.available();
    }

    public void close() throws IOException
    {
        in.close();
    }
}
