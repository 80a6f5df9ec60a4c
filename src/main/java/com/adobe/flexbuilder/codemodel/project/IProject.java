package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.util.List;

import org.eclipse.core.runtime.IPath;

public interface IProject
{
	/**
	 * Retrieve the specification for the given project
	 * @return IProjectSpecification specification of the project
	 */
	public IProjectSpecification getSpecification();
    
	/**
	 * Adds a notification handler for whenever a node has been added to or deleted from the project
	 * 
	 * @param codemodelListener
	 */
	public void addFileListener(IFileListener codemodelListener);
	
	/**
	 * Removes a specific notification handler for codechanges from the project
	 * 
	 */	
	public void removeFileListener(IFileListener codemodelListener);

	/**
	 * Adds a listener for indexable files being added, changed or deleted in the project.
	 * 
	 * @param codemodelListener
	 */
	public void addIndexableFileListener(IIndexableFileListener codemodelListener);

	/**
	 * Removes a listener for indexable files from the project.
	 *  
	 * @param codemodelListener
	 */
	public void removeIndexableFileListener(IIndexableFileListener codemodelListener);
	
	/** 
	 * Adds a notification handler to the project for when definitions have
	 * changed.
	 * 
	 * @param definitionListener
	 */
	public void addDefinitionListener(IDefinitionListener definitionListener);

	/** 
	 * Removes a notification handler from the project 
	 * 
	 * @param definitionListener
	 */	
	public void removeDefinitionListener(IDefinitionListener definitionListener);
	
	/**
	 * returns the base AST node for a particular project.
	 * 
	 * @return IProjectRootNode IASNode containing root AST information about this particular project 
	 * @see IProjectRootNode
	 */
	public IProjectRootNode getTreeBaseNode();
	
	/**
	 * Gets the AST node for a file in the project (passed in to this 
	 * method).
	 * 
	 * @return IFileNode the resulting AST node object if found, null otherwise
	 * @see IFileNode
	 */
	public IFileNode findFileNodeInProject(IPath file);
	
	/**
	 * Gets the AST node for a file in the project.
	 * Similar to {#findFileNodeInProject(IPath)} but also takes in a boolean value of whether to search for a file using the build classpath.
	 * @param file - The file to find.
	 * @param searchBuildPath - Whether to search for the file using build classpath or just in source folders of a project
	 */
	public IFileNode findFileNodeInProject(IPath file, boolean searchBuildPath);	
	
	/**
	 * Retrieve a particular global index based on a string
	 */
	public IIndex getIndex(String indexName);
	
	/**
	 * Returns the actual main application root for a particular project.
	 * @return IASNode of the main application object
	 */
	public IASNode getApplicationRoot();
	
	/**
	 * Resolves a namespace=&gt;classname (based on the projects namespaces).
	 *  
	 * @param namespace string of the namespace to resolve
	 * @return found qualified name, null if not found
	 */
	public String resolveUsingManifests(XMLName namespace);
	
	/**
	 * Resolves a classname=&gt;namespace (based on the projects namespaces).
	 *  
	 * @param clazzName string of the class name to resolve
	 */
	public List<XMLName> resolveUsingManifests(String clazzName);
	
	/** 
	 * Returns true if the given definition object is the active definition in this project
	 * @param definition The definition to test
	 * 
	 * @return true if the definition is the active definition in this project
	 */
	public boolean isActiveDefinition(IDefinition definition);
	
	/**
	 * Retrieves information about definitions. This can be used to query which definition(s) are
	 * actually active as well as retrieve information about it.
	 * 
	 * @return array of IDefinitionInformation object describing information about the definition
	 * @see IDefinitionInformation 
	 */
	public IDefinitionInformation[] getDefinitionInformation(IDefinition def);
}
