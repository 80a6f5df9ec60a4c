package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IArgument;

/**
 * The interface for the Catch Parameter statement in the NodeFactory. This consists of a catch statement and an optional
 * Finally statement, and is also responsible for containing the exception handling expression and the associated
 * block.
 * 
 * @see IStatementNode
 */
public interface ICatchNode extends IStatementNode
{
	/**
	 * @return The argument to the catch clause. This is always an implicitly typed argument like so: e:Error
	 */
	public IArgument getCatchClause();
}
