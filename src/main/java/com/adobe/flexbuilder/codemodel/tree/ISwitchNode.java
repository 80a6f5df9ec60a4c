package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the Switch statement in the NodeFactory. This is an extension of the standard IConditionalNode.
 * 
 * @see IConditionalNode
 */
public interface ISwitchNode extends IConditionalNode
{
	/**
	 * @return The case statements contained within this subscope.
	 */
	public IConditionalNode[] getCaseStatements();

	/**
	 * @return The Default operation Node (it is a root conditional with no conditional expression). If no default was
	 *         specified by the code, returns null.
	 */
	public ITerminalConditionNode getDefaultStatement();
}
