package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * IProjectRootNode exposes a handle to the lower project controller. Pragmatically, this is used only by projects to
 * provide solutions to the programmer. As the user of the model is only able to access the scope chain via traversing
 * the scopes accessible through the FileNode, the scope root is technically unnecessary, but is extremely convenient
 * nonetheless.
 * 
 * @see IScopedNode
 */
public interface IProjectRootNode extends IASNode, IScopedNode
{
	/**
	 * Get a file node by absolute path.
	 */
	IFileNode findFileNode(String file);

	/**
	 * @return The project.
	 */
	IProject getProject();

	/**
	 * Get the root scope of the project
	 */
	IASScope getProjectScope();
}
