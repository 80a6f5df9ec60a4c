package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for an conditional expression. This describes inline conditionals of the form a = b ? "=" : "!=";
 */
public interface IIfExpressionNode extends IExpressionNode
{
	/**
	 * @return The conditional of the expression.
	 */
	public IExpressionNode getConditional();
	
	/**
	 * @return The expression represented by the left-hand choice in the conditional.
	 */
	public IExpressionNode getLeft();
	
	/**
	 * @return The expression represented by the right-hand choice in the conditional.
	 */
	public IExpressionNode getRight();
}
