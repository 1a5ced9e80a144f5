package com.synevio.pdfviewer.cos;

import java.util.Hashtable;

/**
 * A PDF dictionary &lt;&lt;...&gt;&gt;. Its keys are COSNames and keep the order they were added in.
 *
 */
public class COSDictionary extends COSBase
{
    private Hashtable items = new Hashtable();
    private COSArray keys = new COSArray();

    /**
     * @param key The key; a value of null removes nothing and adds nothing.
     * @param value The value, as it is stored.
     */
    public void setItem( COSName key, COSBase value )
    {
        // Hashtable takes no null value, so the null object is simply not stored.
        if( value != null )
        {
            // Only a new key is listed. Replacing a value keeps the key at its first position.
            if( items.put( key, value ) == null )
            {
                keys.add( key );
            }
        }
    }

    /**
     * @param key The key.
     * @return The value, an indirect reference resolved to the object it stands for; null if there is none.
     */
    public COSBase getDictionaryObject( COSName key )
    {
        COSBase value = (COSBase)items.get( key );
        if( value instanceof COSObject )
        {
            // A reference that has not been read yet resolves to null, the same as an absent key.
            value = ((COSObject)value).getObject();
        }
        return value;
    }

    /**
     * @param key The text of the key.
     * @return The value, resolved as getDictionaryObject(COSName) does.
     */
    public COSBase getDictionaryObject( String key )
    {
        return getDictionaryObject( COSName.getPDFName( key ) );
    }

    /**
     * Puts all entries of the other dictionary into this one; its values replace those of equal keys.
     *
     * @param dictionary The dictionary to merge in.
     */
    public void addAll( COSDictionary dictionary )
    {
        for( int i = 0; i < dictionary.keys.size(); i++ )
        {
            COSName key = (COSName)dictionary.keys.get( i );
            // Values are copied as stored, with references unresolved, so both dictionaries share
            // the same COSObjects.
            setItem( key, (COSBase)dictionary.items.get( key ) );
        }
    }

    /**
     * @return The keys, COSNames, in the order they were added.
     */
    public COSArray keys()
    {
        // This is the dictionary's own array, not a copy; changing it changes the key order.
        return keys;
    }
}
