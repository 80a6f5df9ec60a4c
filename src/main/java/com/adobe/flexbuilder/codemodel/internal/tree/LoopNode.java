package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * A node used to represent all loop-like structures (for, while, do, etc)
 * 
 */
public class LoopNode extends BlockNode 
{
	
	protected ContainerNode fHeaderStatementsNode = new ContainerNode();
	protected BlockNode fContentsNode;
	
	/**
	 * Loop node constructor
	 * @param scope The enclosing scope
	 */
	public LoopNode(ASScope scope)
	{
		fContentsNode = new BlockNode(scope);
	}
	/**
	 * Node for the statements in the header of this loop
	 */
	public ContainerNode getHeaderStatements()
	{
		return fHeaderStatementsNode;
	}
	/**
	 * Node for contents of this loop
	 */
	public BlockNode getContents()
	{
		return fContentsNode;
	}
	/**
	 * @return Always returns 2.
	 */
	protected int getInitialChildCount()	{		return 2;	}
	/**
	 * Sets the header statements node, and loop contents node as children of
	 * this node.
	 */
	protected void setChildren()
	{
		addChildInOrder(fHeaderStatementsNode);
		addChildInOrder(fContentsNode);
	}
	
	protected String getLabelForChild(IASNode childNode)
	{
		if (childNode == fHeaderStatementsNode)
			return "Header";
		else if (childNode == fContentsNode)
			return "Contents";
		return super.getLabelForChild(childNode);
	}
	
	public void populateScope(ASScope scope)
	{
		fHeaderStatementsNode.populateScope(getASScope());
		fContentsNode.populateScope(scope);
	}
}
