package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceSpecification {
	
	public IPath getFileInStateLocation(String fileName);
	public IPath getStateLocation();

	public String getProjectCacheFileName(ProjectSource projectSource);
	public String getProjectCacheFileName(IProjectSpecification project);

	public Object getAdapter(Object source, Class adapter);
	
	// Get the full path for a member given a relative path.
	public IPath findMember(IPath relativePath);
	
	// Takes a full path to a file and returns the containing projects (or other
	// roots such as a swc file).  Use this for files that are not really within
	// the tree of the local file system.
	public IPath[] getProjectsForLocation(IPath location);
	
	// Given a project and a path, find any projects that also have files at the
	// same path as the input file.
	public IPath[] findProjectsContainingPath(IProject currentProject, IPath filePath);
	
	// Log routines
	public void warn(String message, Exception e);
	public void log(String message, Exception e);
	
}
