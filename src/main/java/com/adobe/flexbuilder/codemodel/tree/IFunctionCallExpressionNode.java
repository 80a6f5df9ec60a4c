package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;

/**
 * The interface for the Function Expression type of the NodeFactory. This is the representation offered for function
 * calls.
 * 
 * @see IExpressionNode
 */
public interface IFunctionCallExpressionNode extends IExpressionNode
{
	/**
	 * @return the parameters of the Function Call pointed to by this node. This is an array regardless of how many
	 *         parameters the function call has, and the empty array (size 0) is returned if there are 0 call parameters
	 */
	public IExpressionNode[] getParameters();

	/**
	 * @return the function name expression associated with this function call operation. This is either an identifier or
	 *         a nested Expression Node.
	 */
	public IExpressionNode getNameNode();

	/**
	 * Accessor usable to get the actual String name of the function call. This looks for the "bottom" function, should
	 * many nested calls be present.
	 * 
	 * @return The string name of the function.
	 */
	public String getFunctionName();

	/**
	 * @return Whether this function call expression is a 'new' expression.
	 */
	public boolean isNewExpression();

	/**
	 * This is a special version of getDefinition which returns the IFunction object being called.
	 * 
	 * @return The function being called, or null if none.
	 */
	public IFunction resolveCalledFunction(ASDefinitionCache cache);
}
