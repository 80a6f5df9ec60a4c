package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Specification of the shared project: its sources are the sources of all open projects.
 */
public class SharedProjectSpecification extends BaseProjectSpecification
{
	/**
	 * @return the specifications of the open projects
	 */
	private static ArrayList<BaseProjectSpecification> getOpenProjectSpecifications()
	{
		ArrayList<BaseProjectSpecification> specs = new ArrayList<BaseProjectSpecification>();
		for (Iterator<Project> projects = CMFactoryInternal.getManager().getProjects(); projects.hasNext();)
		{
			IProjectSpecification spec = projects.next().getSpecification();
			if (spec instanceof BaseProjectSpecification)
				specs.add((BaseProjectSpecification)spec);
		}
		return specs;
	}

	/**
	 * Adds the sources whose keys are not present yet.
	 */
	private static void addSources(ArrayList<ProjectSource> result, HashSet<String> keys, ProjectSource[] sources)
	{
		for (int i = 0; i < sources.length; i++)
		{
			if (keys.add(sources[i].getKey()))
				result.add(sources[i]);
		}
	}

	/**
	 * @return the class and library path sources of all open projects, without duplicates
	 */
	@Override
	protected ProjectSource[] getClassPathSources()
	{
		ArrayList<ProjectSource> result = new ArrayList<ProjectSource>();
		HashSet<String> keys = new HashSet<String>();
		for (BaseProjectSpecification spec : getOpenProjectSpecifications())
			addSources(result, keys, spec.getClassPathSources());
		return result.toArray(new ProjectSource[result.size()]);
	}

	/**
	 * @return the source path sources of all open projects, without duplicates
	 */
	@Override
	protected ProjectSource[] getSourcePathSources()
	{
		ArrayList<ProjectSource> result = new ArrayList<ProjectSource>();
		HashSet<String> keys = new HashSet<String>();
		for (BaseProjectSpecification spec : getOpenProjectSpecifications())
			addSources(result, keys, spec.getSourcePathSources());
		return result.toArray(new ProjectSource[result.size()]);
	}

	public boolean equals(IProjectSpecification projectSpec)
	{
		return projectSpec instanceof SharedProjectSpecification;
	}

	public String getProjectName()
	{
		return "Shared Project"; //$NON-NLS-1$
	}

	public IPath getPath()
	{
		return new Path("shared/project"); //$NON-NLS-1$
	}

	/**
	 * @return the first class path entry an open project has for the path, or null
	 */
	public ICMClassPathEntry getClassPathEntry(IPath path)
	{
		for (BaseProjectSpecification spec : getOpenProjectSpecifications())
		{
			ICMClassPathEntry entry = spec.getClassPathEntry(path);
			if (entry != null)
				return entry;
		}
		return null;
	}

	public IPath[] getReferencingProjects(IASNode context)
	{
		return new IPath[0];
	}

	/**
	 * Never true. The shared project has no output folder.
	 */
	public boolean isInOutputFolder(IPath path)
	{
		return false;
	}

	/**
	 * Never true. The shared project has no output file.
	 */
	public boolean isOutputFile(IPath path)
	{
		return false;
	}

	public String getApplicationRootName()
	{
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the MXML version of the current project, else the current version
	 */
	public MXMLVersion getMXMLVersion()
	{
		Project current = CMFactoryInternal.getManager().getSharedProject().getCurrentProject();
		if (current != null && current.getSpecification() != null)
		{
			MXMLVersion version = current.getSpecification().getMXMLVersion();
			if (version != null)
				return version;
		}
		return MXMLVersion.CURRENT;
	}
}
