/*
 * Represents a Vector literal in the syntax tree, pairing an optional element-type expression with
 * the contents held by the base literal container. The type node comes first in child order when
 * present and the contents follow. Definition lookups go to the type node. Serialization writes
 * the base data and then the type node, and reading restores them in the same order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class VectorLiteralNode extends BaseLiteralContainerNode
{
	public VectorLiteralNode()
	{
		// The base receives a literal node made from the Vector language constant with empty text.
		super(new LiteralNode(IASLanguageConstants.Vector, "")); //$NON-NLS-1$
	}
    
    public VectorLiteralNode(ObjectInputStream anInputStream)
    throws Exception
    {
        super(anInputStream);
    }

    public String getType()
    {
        return IASLanguageConstants.Vector;
    }

    public void setCollectionTypeNode(ExpressionNode collectionType)
    {
        fTypeNode = collectionType;
    }

    public ExpressionNode getCollectionTypeNode()
    {
        return fTypeNode;
    }

    protected void setChildren() 
    {
    	// Re-parents both children to this node, skipping any that are unset.
    	if (fTypeNode != null)
    		fTypeNode.setParent(this);
    	
    	if (fContents != null)
    		fContents.setParent(this);
    }
    
    public IASNode getChild(int i)
    {
    	// With no type node, index 0 falls through to the contents, so the first non-null child is
    	// always at index 0.
    	if (i == 0)
    		return fTypeNode != null ? fTypeNode : fContents;
    	else if (i == 1)
    		return fContents;
    	
    	return null;
    }
    
    public IDefinition getDefinition()
    {
        // Needs a type node set through setCollectionTypeNode, since it is dereferenced without a
        // null check.
        return fTypeNode.getDefinition();
    }
    
    public IDefinition fillInDefinitionInformation(ASDefinitionCache aCache, IASScope aScope, ASDefinitionFilter aFilter, IASNode aNode)
    {
        return fTypeNode.fillInDefinitionInformation(aCache, aScope, aFilter, aNode);
    }

	public int getChildCount() 
	{
		// Counts only the non-null children: both set gives 2, neither gives 0, and one gives 1.
		if (fTypeNode != null && fContents != null)
			return 2;
		else if (fTypeNode == null && fContents == null)
			return 0;
		else
			return 1;
	}

	public IASNode[] getChildren() 
	{
		if (fTypeNode != null && fContents != null)
			return new IASNode[] {fTypeNode, fContents};
		else if (fTypeNode != null)
			return new IASNode[] {fTypeNode};
		else if (fContents != null)
			return new IASNode[] {fContents};
		
		return emptyNodeArray;
	}
	
	public void readObjectData(ObjectInputStream anInputStream)
		throws Exception
	{
		super.readObjectData(anInputStream);
	    // Read after the base data to mirror the order writeObjectData uses.
	    fTypeNode = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
	}
	
	public void writeObjectData(ObjectOutputStream anOutputStream)
	throws Exception
	{
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fTypeNode, anOutputStream);
	}

    /**
     * Element-type expression of the literal; may be null.
     */
    private ExpressionNode fTypeNode;
}
