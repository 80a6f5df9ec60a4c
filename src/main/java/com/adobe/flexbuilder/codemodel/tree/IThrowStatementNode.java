package com.adobe.flexbuilder.codemodel.tree;

/**
 * An IThrowStatement is an expression node for the AS3/Javascript throw statement.
 * <pre>
 * throw 'foo'
 * </pre>
 */
public interface IThrowStatementNode extends IExpressionNode
{
	/**
	 * Gets the expression that was intended to be thrown.
	 * @return the expression
	 */
	public IExpressionNode getThownExpression();
}
