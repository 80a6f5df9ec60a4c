package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * Basically a wrapper around an IDefinition so that it can "break/heal" a connection to any ContainingScope
 * or other source.
 * One provider should exist per IDefinition construct that the code model utilizes to instantiate IDefinitions
 * @see IDefinition
 */
public interface IDefinitionProvider
{
	/**
	 * This indicates that we will <b>always</b> need an IDefinition for the IASNode.
	 * @return The non-null definition of this provider
	 */
	public IDefinition getDefinition();

	/**
	 * Indicates that the node has to refresh its definition
	 * @param ast The root node of the AST to refresh the definition from, can be null
	 */
	public void refreshDefinition(IASNode ast);
}
