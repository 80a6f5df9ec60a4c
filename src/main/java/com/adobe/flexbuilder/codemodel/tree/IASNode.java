package com.adobe.flexbuilder.codemodel.tree;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The ASNode is one of the two primary representations of the syntax tree. This is used as the internal representation
 * of the model, the representation for all expression types, and the initial representation of all definitions.
 * 
 * This defines the intersection between scoped and non-scoped nodes and exposes features common across the model. All
 * programmatic access to the model for evaluation, enhancement, data retrieval, etc, should be performed through Node
 * objects.
 * 
 * This interface is internal to the code model and will likely not be useful outside of it.
 * 
 */
public interface IASNode extends IAdaptable
{
	/**
	 * @return The start offset
	 */
	int getStart();

	/**
	 * @return The end offset
	 */
	int getEnd();

	/**
	 * @return the spanning start offset. This offset contains any metadata and attached comments
	 */
	public int getSpanningStart();

	/**
	 * @return The number of child nodes
	 */
	int getChildCount();

	/**
	 * @return The child at the given index
	 */
	IASNode getChild(int index);
	
	/**
	 * @return An array of all children of this Node.
	 */
	IASNode[] getChildren();

	/**
	 * @return The parent node
	 */
	IASNode getParent();

	/**
	 * @return Whether this node is a terminal leaf node in the tree.
	 */
	boolean isTerminal();

	/**
	 * @return The package name.
	 */
	String getPackageName();

	/**
	 * @return Whether this node contains the given offset.
	 */
	boolean contains(int pOffset);

	/**
	 * @return The first direct Node ancestor of the given offset which is the given type. This function is used in
	 *         implementation to find an appropriate Node ancestral to a given offset. For instance, when trying to find
	 *         who owns a specific scope, this function is used with IDefinition, which will find the immediate
	 *         definition Node containing the Scope. If the passed in Node is itself of the requested type, it will be
	 *         returned.
	 */
	IASNode getAncestorOfType(Class<? extends IASNode> pType);

	/**
	 * @return The ASNode that contains the given offset
	 */
	IASNode getContainingNode(int pOffset);
	
	/**
	 * @return the nearest ancestral scoped node.
	 */
	IScopedNode getContainingScope();
	
	/**
	 * Get the next succeeding node of this current node. This will search all parents and get the next succeeding node
	 * of each parent until nothing is found.
	 * 
	 * @param pOffset The offset in this node we're trying to find the next succeeding node for
	 * @return The node following this node, or null if there is none.
	 */
	IASNode getSucceedingNode(int pOffset);
}
