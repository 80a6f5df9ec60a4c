/*
 * Typed metadata tag named "SkinClass", built new, copied from another tag or read from a stream.
 * setTypeName stores the identifier node, makes this tag its parent and records the type name
 * under "type".
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;

import java.io.ObjectInputStream;

public class SkinClassTagNode extends TypedTagNode
{

    public SkinClassTagNode(MetaTagNode other)
    {
        super(other);
    }

    public SkinClassTagNode()
    {
        super("SkinClass");
    }

    public SkinClassTagNode(ObjectInputStream anInputStream)
        throws Exception
    {
        super(anInputStream);
    }

    public void setTypeName(IdentifierNode type)
    {
        fType = type;
        fType.setParent(this);
        addToMap("type", getTypeName());
    }
}
