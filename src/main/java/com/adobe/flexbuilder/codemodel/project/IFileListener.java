package com.adobe.flexbuilder.codemodel.project;

/**
 * Called whether a node is added or removed from the project.
 * 
 * @see IDefinitionListener
 * @see IProjectListener
 */
public interface IFileListener extends IProjectListener 
{
	/** 
	 * Notifies before a Node has been added to the project.
	 */	
	public void beforeNodeAdd(INodeAddEvent event);
	
	/**
	 * Notifies after a node has been added to the project.
	 */	
	public void afterNodeAdd(INodeAddEvent event);
	
	/**
	 * Notifies before a node has been deleted from the project.
	 */
	public void beforeNodeDelete(INodeDeleteEvent event);
	
	/**
	 * Notifies after a node has been deleted from the project.
	 */	
	public void afterNodeDelete(INodeDeleteEvent event);
}
