/*
 * Named variant of MetaTagValue whose getName returns the stored, interned name instead of
 * "single"; a null name becomes "".
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

class MetaTagValuePair extends MetaTagValue
{

    public MetaTagValuePair(String name, String value)
    {
        super(value);
        if(name != null)
            fName = name.intern();
        else
            fName = "";
    }

    public String getName()
    {
        return fName;
    }

    private String fName;
}
