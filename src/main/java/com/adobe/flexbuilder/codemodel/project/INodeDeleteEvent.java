package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * Interface to describe when an AST node has been deleted from the project.
 */
public interface INodeDeleteEvent
{
	/**
	 * retrieves the project that this node is being changed in
	 */
	public IProjectSpecification getProject();
	
	/**
	 * retrieves the base ASNode that has been removed from the AST hierarchy
	 */
	public IASNode getBaseNode();
	
	/**
	 * Returns the top level definitions contained in the deleted node.
	 */
	public IDefinition[] getAllTopLevelDefinitions();
}
