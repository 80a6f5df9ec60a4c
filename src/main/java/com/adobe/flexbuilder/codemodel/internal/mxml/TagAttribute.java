/*
 * Plain attribute record holding an interned name and a list of default values, ordered by name
 * and able to print itself with a tag's prefix.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;

/**
 * Attribute for a MXML tag
 *
 *
 */
public class TagAttribute implements ITagAttribute
{
    
    protected String fName;
    protected String[] fDefaultValues;
    
    public TagAttribute(String name, String[] values)
    {
        // Interning lets equal names share one String; a null name leaves fName null.
        if (name != null)
            fName = name.intern();
        
        fDefaultValues = values;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return fName;
    }
    
    /**
     * {@inheritDoc}
     */
    public String[] getDefaultValues()
    {
        return fDefaultValues;
    }

    /**
     *  Compares the Attribute Names
     */
    public int compareTo(ITagAttribute o)
    {
        return getName().compareTo(o.getName());
    }
    
    public String getTagName(String refPrefix)
    {
        // Keeps only the prefix before any colon, so refPrefix s:Button with the name width gives
        // s:width. A null or empty prefix returns the bare name.
        String myPrefix = refPrefix;
        if (myPrefix != null && myPrefix.length() > 0)
        {
            // keep only the part before any colon
            int pos = myPrefix.indexOf(':');
            if (pos != -1)
                myPrefix = myPrefix.substring(0, pos);
            
            return myPrefix + ':' + getName();
        }
        else
            return getName();
    }
}
