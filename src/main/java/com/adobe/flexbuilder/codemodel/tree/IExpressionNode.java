package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * The interface for an expression Node. This is the representation for associating lookup statements with a given
 * piece of syntax. IExpressionNode statements are generated in one of the following two ways:
 * 
 * When encountering lookup syntax in a Scope - a field access, function statement, etc OR When encountering a definition
 * node labeled as such - this is used when a Node encounters body lookup operations such as the one above.
 * 
 * @see IASNode
 */
public interface IExpressionNode extends IASNode
{
	/**
	 * @return the definition pointed to by this expression
	 */
	public IDefinition getDefinition();
	
	/**
	 * @return the definition pointed to by this expression - this is needed as expressions in their own right do NOT have
	 * references to the code model
	 */
	public IDefinition getDefinition(ASDefinitionCache cache);
}
