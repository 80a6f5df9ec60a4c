package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * Interface to describe when an AST node has been added to the project.
 */
public interface INodeAddEvent
{
	/**
	 * Retrieves the project that this node is being changed in.
	 * @return IProjectSpecification that's being changed
	 * @see IProjectSpecification
	 */
	public IProjectSpecification getProject();
	
	/**
	 * retrieves the base ASNode that has been changed in the AST hierarchy
	 * 
	 * @return IASNode containing the current ASNode with the change
	 * @see IASNode
	 */
	public IASNode getBaseNode();
	
	/**
	 * Returns the top level definitions contained in the added node.
	 * 
	 * @return IDefinition[] list of all top level definitions that were added
	 * @see IDefinition
	 */
	public IDefinition[] getAllTopLevelDefinitions();
}
