package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IASScope;

import java.util.Collection;

/**
 * The interface for a ScopedNode. This is the control of the Scope chain. Scopes can be generated and destroyed, parsed
 * and unparsed, and recomputed and decomputed at any time by a the scoped mode.
 * 
 * ScopedNodes are the most common Nodes in the AST. They are returned by the parser controller upon requesting a Scope
 * be generated for a given IDefinition, and are used to programmatically interact with the AST. An IScopedNode associated
 * with a DefinitionType is said to be a ScopeRoot.
 * 
 * @see IASNode
 */
public interface IScopedNode extends IASNode
{
	/**
	 * Get the scope owned by this node.
	 */
	IASScope getScope();
	
	/**
	 * Collect all import statements accessible by this scoped node chain including those of any parent scopes.
	 * 
	 * @param dest The destination of all collected definitions.
	 */
	public void getAllImports(Collection<String> dest);
	
	/**
	 * Collect all import nodes accessible by this scoped node chain including those of any parent scopes.
	 * 
	 * @param dest The destination of collected nodes.
	 */
	public void getAllImportNodes(Collection<IImportNode> dest);
}
