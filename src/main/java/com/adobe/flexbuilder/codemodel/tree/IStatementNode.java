package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the root type of all program statements statement in the NodeFactory. The specific versions of each
 * Node is defined explicitly below.
 * 
 * All statements have one thing in common - they are internal members of a Scope. Scope generation must be suspended in
 * order for any StatementNode to have the code-model layer as its parent, however the AST layer is always and
 * unabashedly the root of its parent hierarchy.
 * 
 * @see IASNode
 */
public interface IStatementNode extends IASNode
{
	/**
	 * @return The AST root of the scope containing the Statement operation(s)
	 */
	public IScopedNode getContents();
}
