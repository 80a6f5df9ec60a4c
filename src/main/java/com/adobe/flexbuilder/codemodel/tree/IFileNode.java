package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * The interface for the Node type associated with code files (.as and .mxml). This serves as the edge of the interface into the AST, essentially marking the outermost scope. FileNode objects are
 * returned by the project upon requesting a filespec.
 * 
 * Deletion of a project's FileNode controller causes all associated FileNode and IProjectRootNode objects within the
 * project to be no longer valid and subject to garbage collection.
 * 
 * As FileNode objects serve as the only points in which the Code Model generates an external listener notification, they
 * are also responsible for providing a Timestamp indicating the most recent time the FileNode was updated and
 * indicating whether a change listener has been associated with that FileNode.
 * 
 */
public interface IFileNode extends IScopedNode
{
	/**
	 * @return Get absolute file path to this file
	 */
	public String getPath();
	
	/**
	 * Get all the definitions directly contained within this file.
	 * 
	 * @return The array of definitions this file contains.
	 */
	public IDefinition[] getAllTopLevelDefinitions(boolean recursive, boolean includeInternal);
	
	/**
	 * Compute the package name for this file.
	 * 
	 * @return The package name.
	 */
	public String getPackageNameForFile();
	
	/**
	 * @return The timestamp of the file if one exists on disk, or -1.
	 */
	public long getFileTimeStamp();

	/**
	 * Determine if this file has any includes.
	 * 
	 * @return If this file has any includes.
	 */
	public boolean hasIncludes();
}
