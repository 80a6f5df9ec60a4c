package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for all Member Access operator expression types. This represents the "." operator, which is used to
 * represent a scope dispatch operation. The object to the left of IMemberAccessExpressionNode is the conditional
 * evaluand, whose values are to the right of the operator itself. Other operators are represented generically by an
 * IOperatorExpressionNode.
 * 
 * @see IOperatorExpressionNode
 */
public interface IMemberAccessExpressionNode extends IOperatorExpressionNode
{
	/**
	 * @return The String form of the full expression up to but not including the last element.
	 */
	public String getExpression();
}
