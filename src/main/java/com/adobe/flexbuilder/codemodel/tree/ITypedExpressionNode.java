package com.adobe.flexbuilder.codemodel.tree;

/**
 * An ITypedExpressionNode is a node that represents an application of an AS3 type operator.
 * <pre>
 * property as type
 * value is type
 * key in collection
 * </pre>
 */
public interface ITypedExpressionNode extends IExpressionNode, IIdentifierNode
{
	/**
	 * Retrieves the left hand side of the typed expression. 
	 * @return the expression node
	 */
	public IExpressionNode getCollection();
	
	/**
	 * Retrieves the right hand side of the typed expression. This expression is
	 * usually a type.
	 * @return the expression node
	 */
	public IExpressionNode getType();
}
