package com.synevio.comp4me;

import com.fenvedex.j2me.logging.Logger;

import java.util.Hashtable;

/**
 * The <code>ResourceBase</code> class is used for maintaining generic
 * lists of resources.  The resources in a <code>ResourceBase</code>
 * are pairs of resource-key/resource-item.
 * <p>
 * Based upon the given locale, the base resource is enhanced
 * with language, country and variant specific extensions.
 * For instance, given a base resource name of, say
 * "<code>Samples</code>", and a locale with language "<code>en</code>",
 * country "<code>US</code>" and variant "<code>WIN95</code>", the
 * following classes will be searched for:
 * <p>
 *   <code>Samples</code><br>
 *   <code>Samples_en</code><br>
 *   <code>Samples_en_US</code> <br>
 *   <code>Samples_en_US_WIN95</code><br>
 * <p>
 * Each loaded class gets the previously loaded one as its parent,
 * so the most specific one found is on top of the chain.
 * <p>
 * Sub-classes are responsible for the actual storing of the content.
 * For this they should use {@link #getContents()} and initialize
 * the given <code>Object</code> array with their key-pairs.
 */
public abstract class ResourceBase {

    private static Logger logger = Logger.getLogger(ResourceBase.class);
    /**
     * Keyed by base name; holds the most specific variant loaded for that name.
     */
    protected static Hashtable cache             = new Hashtable();

    protected ResourceBase     parent  = null;
    protected Hashtable        contents = new Hashtable();


    /**
     * Instantiates and initializes a new resource base from
     * the contents supplied by {@link #getContents()}.
     */
    public ResourceBase() {
        // read contents from subclass
        Object[][] contents = getContents();

        // copy all data from the resource table
        if (contents != null) {
            // Runs inside the superclass constructor, so getContents() must not rely on subclass
            // instance fields. Each row is a key/value pair, and a later duplicate key replaces
            // the earlier value.
            for (int i = 0; i < contents.length; i++) {
                addEntry(contents[i][0], contents[i][1]);
            }
        }
    }


    /**
     * Puts a new entry in the content of the resource base.
     *
     * @param key the content's key object
     * @param value the content's value object
     */
    protected void addEntry(Object key, Object value) {
        contents.put(key, value);
    }


    /**
     * Implement this method to provide the resource base's
     * contents as a list of key-pairs (see {@link #addEntry}).
     *
     * @return the contents associated with this resource base
     */
    protected abstract Object[][] getContents();


    /**
     * Tries to create instance of a resource base with the
     * given class.
     *
     * @param name the context's name
     * @param className the class containing the resource data
     * @param parent the parent this base belongs to
     * @return the newly created <tt>ResourceBase</tt>, or <code>null</code> on failure
     */
    protected static ResourceBase instantiate(String name, String className, ResourceBase parent) {
        try {
            // Needs a public no-argument constructor. Any exception, such as a missing class or a
            // class that is not a ResourceBase, yields null.
            ResourceBase base = (ResourceBase) Class.forName(className).newInstance();

            // add it to the overall cache, so that it can be retrieved
            // quicker from the next time...
            if (parent != null) base.setParent(parent);
            // Every successful load overwrites the entry for name, so the last and most specific
            // variant remains.
            cache.put(name, base);

            return base;
        } catch (Exception ex) {
            // class is not found or cannot be instantiated
            return null;
        }
    }


    /**
     * Returns resources for the given base name and the current
     * default locale, loading the language, country and variant
     * classes in turn.
     *
     * @param baseName the base name of the resource base.
     * @return the most specific <tt>ResourceBase</tt> available, or <code>null</code>
     */
    protected static ResourceBase loadVariants(String baseName) {
        // The plain base class may be absent; current is then null and the language class loads
        // without a parent.
        ResourceBase current = instantiate(baseName, baseName, null);

        // load the language extensions file
        String lang = LocaleInfo.getDefault().getLanguage();
        // With no language, only the plain base class is tried.
        if (lang != null) {
            StringBuffer buf = new StringBuffer(baseName);
            buf.append('_');
            // Hyphens become underscores: a language of "en-US" gives Samples_en_US.
            buf.append(lang.replace('-', '_'));
            String langName = buf.toString();

            ResourceBase temp = instantiate(baseName, langName, current);
            // A missing class keeps the previous one as current. If Samples_en is absent,
            // Samples_en_US gets Samples as its parent.
            if (temp != null) current = temp;

            // load the country extensions file
            String country = LocaleInfo.getDefault().getCountry();
            // The variant is tried only when a country is present.
            if ((country != null) && (country.length() > 0)) {
                // buf is extended in place, so the country name builds on the language name.
                String countryName = buf.append('_').append(country).toString();
                temp = instantiate(baseName, countryName, current);
                if (temp != null) current = temp;

                // load the variant extensions file
                String variant = LocaleInfo.getDefault().getVariant();
                if ((variant != null) && (variant.length() > 0)) {
                    String variantName = buf.append('_').append(variant).toString();
                    temp = instantiate(baseName, variantName, current);
                    if (temp != null) current = temp;
                }
            }
        }

        // null when none of the classes could be loaded.
        return current;
    }


    /**
     * Sets the parent of this resource base.
     *
     * @param parent the parent of this resource base
     */
    protected void setParent(ResourceBase parent) {
        this.parent = parent;
    }


    /**
     * Gets a <code>Object</code> for the given context and key.
     * <p>
     * The Object is searched through the parent chain if its not found
     * in the most specific context.
     *
     * @param base the name of the context to use
     * @param key the object's key identifier
     * @param fallback if not found, this value will be returned
     * @return the found <tt>Object</tt> instance, or the fallback
     */
    public static synchronized Object getObject(String base, String key, Object fallback) {
        Object ret     = null;
        // A cached base skips class loading. A failed load is not cached and is retried on every
        // call.
        Object context = cache.get(base);

        if (context == null) {
            // if not found in the cache, try to load it
            try {
                context = ResourceBase.loadVariants(base);
            } catch (Exception ex) { /* ignore */
            }
            if (context == null) return fallback;
        }

        // perform the lookup. This may throw something!
        try {
            // Throwable is caught, so any error during lookup yields the fallback.
            ret = ((ResourceBase) context).lookup(key);
        } catch (Throwable t) { /* ignore */
        }

        // lookup failed or returned a null value?
        if (ret == null) {
            // A missing key gives the fallback, which may itself be null.
            ret = fallback;
        }

        return ret;
    }


    /**
     * Gets a <code>String</code> for the given context and key.
     * <p>
     * The String is searched through the parent chain if its not found
     * in the most specific context.
     *
     * @param base the name of the context
     * @param key the object's key identifier
     * @param fallback if not found, return this string
     * @return the found <tt>String</tt> instance, or the fallback
     */
    public static String getString(String base, String key, String fallback) {
        // Throws ClassCastException if the stored value is not a String.
        return (String) getObject(base, key, fallback);
    }


    /**
     * Looks up the value for the given key, falling back
     * to the parent chain if it is not found here.
     *
     * @param key the resource's key identifier to use
     * @return the found <tt>Object</tt> instance, or <code>null</code>
     */
    protected Object lookup(String key) {
        Object res = null;

        try {
            if (contents != null) {
                res = contents.get(key);
            }
        } catch (Throwable t) {
            /* ignore */
        }

        // Searches this table first, then each parent in turn toward the least specific variant,
        // at most four levels.
        if ((res == null) && (parent != null)) {
            return parent.lookup(key);
        } else
            return res;
    }
}
