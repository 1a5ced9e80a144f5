package com.synevio.pdfviewer.cos;

import com.synevio.j2me.util.ObjectEnumeration;

import java.util.Vector;

/**
 * A PDF array [...].
 *
 */
public class COSArray extends COSBase
{
    private Vector objects = new Vector();

    /**
     * @param object The item to add at the end; null for the null object.
     */
    public void add( COSBase object )
    {
        // Vector accepts null, so the null object keeps its place and indexes stay as they are in
        // the file.
        objects.addElement( object );
    }

    /**
     * @param index The index of the item.
     * @return The item as it is stored: an indirect reference stays a COSObject.
     */
    public COSBase get( int index )
    {
        return (COSBase)objects.elementAt( index );
    }

    /**
     * @param index The index of the item.
     * @return The item, an indirect reference resolved to the object it stands for.
     */
    public COSBase getObject( int index )
    {
        COSBase object = get( index );
        if( object instanceof COSObject )
        {
            // Resolves one level only. A reference whose object has not been read yet gives null.
            object = ((COSObject)object).getObject();
        }
        return object;
    }

    /**
     * @return The number of items.
     */
    public int size()
    {
        return objects.size();
    }

    /**
     * @return The items as they are stored, in order.
     */
    public ObjectEnumeration elements()
    {
        // The enumeration runs over this array's own vector, and items come out unresolved.
        final java.util.Enumeration e = objects.elements();
        return new ObjectEnumeration()
        {
            public boolean hasMoreElements()
            {
                return e.hasMoreElements();
            }

            public Object nextElement()
            {
                return e.nextElement();
            }
        };
    }
}
