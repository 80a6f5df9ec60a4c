/*
 * Presents a tree node, paired with a symbol string, as a leaf IAdaptableNode. The name and
 * attributes come from the wrapped node, with an extra "symbol" attribute placed in front that is
 * answered from the wrapper itself.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;

/**
 * A helper class that wraps a definition node with a String
 * that is the name of the member or variable it is associated
 * with.
 */

public class ASDefinitionAdapter implements IAdaptableNode
{
    protected String fSymbol;
    protected NodeBase fDefinition;
    
    public ASDefinitionAdapter(String aSymbol, NodeBase aDefinition)
    {
        fSymbol = aSymbol;
        fDefinition = aDefinition;
    }

    public String getAdaptableName()
    {
        if(fDefinition != null)
        {
            String name = fDefinition.getAdaptableName();
            // Parentheses become underscores, e.g. "foo()" becomes "foo__".
            name = name.replace('(', '_');
            name = name.replace(')', '_');
            return name;
        }
        // A missing node is reported by the literal name "null".
        return "null";
    }

    public IAdaptableNode[] getAdaptableChildren()
    {
        // Always a leaf: null is returned rather than an empty array.
        return null;
    }

    public String[] getAdaptableAttributes()
    {
        if(fDefinition != null)
        {
            String[] definitionAttributes = fDefinition.getAdaptableAttributes();
            // Attributes shift right by one, e.g. node attributes {"name","type"} become
            // {"symbol","name","type"}.
            String[] attributes = new String[definitionAttributes.length + 1];
            attributes[0] = "symbol";
            for(int i = 1; i < definitionAttributes.length + 1; i++)
                attributes[i] = definitionAttributes[i-1];
            return attributes;
        }
        // With no node there are no attributes at all, not even "symbol".
        String[] attributes = new String[0];
        return attributes;
    }

    public String getAdaptableAttribute(String aName)
    {
        // Every name other than "symbol" is delegated to the wrapped node, so this path requires a
        // non-null node.
        if(aName.equals("symbol"))
            return fSymbol;
        else
            return fDefinition.getAdaptableAttribute(aName);
    }

}
