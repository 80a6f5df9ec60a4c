package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Specification for an external project that is hooked onto the current project.
 * Does not hold any source or classpaths. 
 *
 */

public class ExternalProjectSpecification extends BaseProjectSpecification
{
	private String fName;
	private MXMLVersion fVersion;
	
	@Override
	protected ProjectSource[] getClassPathSources() {
		return new ProjectSource[0];
	}

	@Override
	protected ProjectSource[] getSourcePathSources() {
		return new ProjectSource[0];
	}

	@Override
	public boolean isProjectKind(IProjectSpecification.ProjectKind kind) 
	{
		if (kind == IProjectSpecification.ProjectKind.EXTERNAL_PROJECT)
			return true;
		return false;
	}

	public ICMClassPathEntry getClassPathEntry(IPath path) {
		return null;	// We don't generate these for external project
	}

	public IPath[] getReferencingProjects(IASNode context) {
		return new IPath[0];
	}

	public boolean equals(IProjectSpecification projectSpec) 
	{
		if (projectSpec instanceof ExternalProjectSpecification)
			return true;
		return false;
	}

	public String getApplicationRootName() {
		return "";
	}

	public IPath getPath() {
		return new Path("external/project");
	}

	public String getProjectName() 
	{
		if (fName != null)
			return fName;
		return "External Project";
	}

	/**
	 * Never true. There is no output directory for an external project.
	 */
	
	public boolean isInOutputFolder(IPath path) {
		return false;
	}

	/**
	 * Never true. There is no output file for an external project.
	 */
	public boolean isOutputFile(IPath path) 
	{
		return false;
	}

	@Override
	public IPath[] getClassPaths() {
		return new IPath[0];
	}

	public void setName(String projectName)
	{
		fName = projectName;
	}
	
	/**
	 * Set the MXML version we are supposed to use to import this externalized
	 * version of the current project.
	 * @param version
	 */
	
	public void setMXMLVersion(MXMLVersion version)
	{
		fVersion = version;
	}
	
	/**
	 * Get the MXML version (cached from the current project) for this
	 * external version of the project.
	 * @return
	 */
	
	public MXMLVersion getMXMLVersion()
	{
		return fVersion;
	}


}
