/*
 * Base for nodes with no children: child queries return nothing, isTerminal is true, and
 * processChild normalizes a non-null child and reparents it to this node.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

public abstract class LeafNode extends NodeBase
{

	//
	// Children
	//
	
	public IASNode getChild(int index) { return null; }	
	public int getChildCount() { return 0; }	
	public IASNode [] getChildren() 
	{
		return emptyNodeArray;
	}
    
	/**
	 * @see NodeBase
	 */
	public boolean isTerminal()
	{
		return true;
	}

	protected void processChild(NodeBase child)
	{
		if (child != null)
		{
			child.normalize();
			child.setParent(this);
		}
	}
}
