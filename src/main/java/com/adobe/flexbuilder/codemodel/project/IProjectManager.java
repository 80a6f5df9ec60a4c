package com.adobe.flexbuilder.codemodel.project;

import org.eclipse.core.runtime.IPath;

/**
 * Core definition of a service to be able to provide information about a given project
 * 
 * @see IProject
 * @see IDocumentSpecification
 * @see IProjectSpecification
 */
public interface IProjectManager {
	
	/**
	 * Gets the project for a particular projectSpecification (if possible)
	 * 
	 * @return IProject of this specification, otherwise null
	 * @see IProject
	 */
	public IProject getProjectFor(IProjectSpecification specification);
	
	/**
	 * Gets the project for a particular projectRoot (if possible)
	 * 
	 * @return IProject of this path, otherwise null
	 * @see IProject
	 */
	public IProject getProjectFor(IPath projectRoot);
	
	/**
	 * Converts a particular documentSpecification to a project (if possible)
	 * 
	 * @return IProject of this document, otherwise this returns null
	 * @see IProject
	 */
	public IProject getProjectForDocument(IDocumentSpecification document);
	
	/**
	 * Get a IProject for a particular file (or element within the project).
	 * 
	 * @return IProject for the given file path, null otherwise
	 * @see IProject
	 */
	public IProject getProjectForFile(IPath fileName);
	
	/** 
	 * This gets the last used project.
	 */
	public IProject getLastProject();
	
	public IPath getPathForDocument( IDocumentSpecification document );
	public IDocumentSpecification getDocumentForPath(IPath path);
}
