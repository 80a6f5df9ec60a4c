/*
 * Abstract root of a project's node tree: it exposes the Project, finds file nodes by absolute
 * path, returns or creates a unit node for a source, and closes the project.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectSource;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

abstract public class BaseProjectRootNode extends TreeNode implements IProjectRootNode {
	@Override 
	abstract public Project getProject();
	
	abstract public IFileNode findFileNode( String absolutelPath );
		
	abstract public void close( boolean isWorkspaceBeingClosed );
	
	abstract public ProjectUnitNode getOrAddUnit( ProjectSource unit );
}
