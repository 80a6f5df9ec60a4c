package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the Conditional statement in the NodeFactory. This consists of a conditional statement associated
 * with a block. In an if-else construct, there is an IConditionalNode serving as the If test, and any number of
 * IConditionalNodes serving as Else-If. The original if-else construct uses an IIfNode to hold both its children and its
 * Else node.
 * 
 * @see IStatementNode
 */
public interface IConditionalNode extends IStatementNode
{
	/**
	 * @return The conditional expression of the statement
	 */
	public IExpressionNode getConditional();
}
