/*
 * Presents a node and its type definition as one node named "type" with exactly two children: the
 * node wrapped under symbol "node", then the type wrapped under symbol "definition". It has no
 * attributes of its own.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;

/**
 * A helper class that wraps an ASDefinitionAdapter to mark
 * it as a type definition.
 */
public class ASTypeAdapter implements IAdaptableNode
{
    ASDefinitionAdapter fNode;
    ASDefinitionAdapter fTypeNode;
    
    public ASTypeAdapter(NodeBase aNode, NodeBase aTypeNode)
    {
        fNode = new ASDefinitionAdapter("node", aNode);
        fTypeNode = new ASDefinitionAdapter("definition", aTypeNode);
    }
    
    public String getAdaptableName()
    {
        return "type";
    }

    public IAdaptableNode[] getAdaptableChildren()
    {
        // Child order is fixed: the node first, then its type definition.
        IAdaptableNode[] children = new IAdaptableNode[2];
        children[0] = fNode;
        children[1] = fTypeNode;
        return children;
    }

    public String[] getAdaptableAttributes()
    {
        String[] attributes = new String[0];
        return attributes;
    }

    public String getAdaptableAttribute(String aName)
    {
        // Returns null for any name, consistent with the empty attribute list.
        return null;
    }

}
