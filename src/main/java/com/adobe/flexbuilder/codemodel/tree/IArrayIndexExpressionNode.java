package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the Array/Index expression type of the NodeFactory. This is the representation offered for subscript
 * operations such as "multiArray[4][5][6]".
 * 
 * @see IExpressionNode
 */
public interface IArrayIndexExpressionNode extends IExpressionNode
{
	/**
	 * @return The expression to the left of the Array/Index operation. This is either an identifier or a nested expression
	 * for multidimensional lookups.
	 */
	public IExpressionNode getArrayNode();
	
	/**
	 * @return The expression serving as the index for the Array/Index operation.
	 */
	public IExpressionNode getIndexNode();
}
