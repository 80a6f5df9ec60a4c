package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.tree.SharedProjectRootNode;

/**
 * Holds the project units of source roots that several projects share. Lookups in the shared
 * units run in the context of the project looked up last (the current project).
 */
public class SharedProject extends BaseProject
{
	/**
	 * The project looked up last, or null.
	 */
	private Project fCurrentProject;

	/**
	 * @param spec the specification of the shared project
	 */
	public SharedProject(SharedProjectSpecification spec)
	{
		super(spec);
	}

	/**
	 * Initializes the tree with a shared project root.
	 */
	@Override
	protected void initProjectRoot()
	{
		fProjectRoot = new SharedProjectRootNode(this);
	}

	/**
	 * Does nothing; there are no listeners to notify when the shared project is closed.
	 */
	@Override
	protected void beforeClose()
	{
	}

	/**
	 * @return the project looked up last, or null
	 */
	public Project getCurrentProject()
	{
		return fCurrentProject;
	}

	/**
	 * Makes a project the context of lookups in the shared units.
	 * @param project the project, or null
	 */
	public void setCurrentProject(Project project)
	{
		fCurrentProject = project;
		((SharedProjectRootNode)fProjectRoot).setCurrentProjectRoot(project == null ? null : project.getTreeBaseNode());
	}
}
