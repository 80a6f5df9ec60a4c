/*
 * A generic IAdaptableNode with a fixed name and caller-supplied children and no attributes. The
 * children array is stored and returned as the same reference the constructor received.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

/**
 * A support class that provides the basic functions needed to
 * support IAdaptableNode.
 */
public class AdaptableListBaseNode implements IAdaptableNode
{
    protected String fName;
    protected IAdaptableNode[] fChildren;
    
    public AdaptableListBaseNode(String aName, IAdaptableNode[] aChildren)
    {
        fName = aName;
        fChildren = aChildren;
    }

    public String getAdaptableName()
    {
        return fName;
    }
    
    public IAdaptableNode[] getAdaptableChildren()
    {
        return fChildren;
    }
    
    public String[] getAdaptableAttributes()
    {
        String[] attributes = new String[0];
        return attributes;
    }

    public String getAdaptableAttribute(String aName)
    {
        // Returns an empty string for any name, whereas ASTypeAdapter returns null.
        return "";
    }

}
