/*
 * Holds one metadata value under the fixed name "single" and exposes it as an adaptable node with
 * the attributes name and value. The value is interned. MetaTagValuePair overrides getName, and
 * toString and getAdaptableAttribute both go through getName.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

class MetaTagValue
    implements IAdaptableNode
{
    private String fValue;

    public MetaTagValue(String value)
    {
        if(value != null)
            fValue = value.intern();
    }

    public String getAdaptableName()
    {
        return "AttrPair";
    }

    public String getName()
    {
        return "single";
    }

    public String getValue()
    {
        return fValue;
    }

    public IAdaptableNode[] getAdaptableChildren()
    {
        return null;
    }

    public String[] getAdaptableAttributes()
    {
        String results[] = {
            "name", "value"
        };
        return results;
    }

    public String getAdaptableAttribute(String attribute)
    {
        // Expects a non-null attribute; any name other than "name" or "value" gives null.
        if(attribute.equals("name"))
            return getName();
        if(attribute.equals("value"))
            return getValue();
        else
            return null;
    }

    public String toString()
    {
        // For example, a value of "x" prints "single=x", while a null value prints just the name.
        if(getName() != null && getValue() != null)
            return (new StringBuilder(String.valueOf(getName()))).append("=").append(getValue()).toString();
        else
            return getName();
    }
}
