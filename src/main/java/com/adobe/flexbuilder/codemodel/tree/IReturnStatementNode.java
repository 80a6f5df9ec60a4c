package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the return statement in the NodeFactory. This consists of a return keyword associated with the
 * returned value. Obviously, this return expression could be void.
 * 
 * @see IExpressionNode
 */
public interface IReturnStatementNode extends IExpressionNode
{
	/**
	 * @return The return expression, either nested or a single identifier
	 */
	public IExpressionNode getReturnExpression();
}
