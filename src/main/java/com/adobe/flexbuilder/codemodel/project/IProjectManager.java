package com.adobe.flexbuilder.codemodel.project;

import java.util.Iterator;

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
	
	/**
	 * @return the open projects
	 */
	public Iterator<? extends IProject> getProjects();
	
	/**
	 * @return the open code model project of the specification, otherwise null
	 */
	public IProject getCMProjectFor(IProjectSpecification specification);
	
	/**
	 * @return the open code model project rooted at the path, otherwise null
	 */
	public IProject getCMProjectFor(IPath projectRoot);
	
	/**
	 * @return the code model project holding the file, otherwise null
	 */
	public IProject getCMProjectForFile(IPath fileName);
	
	/**
	 * @return the project whose library path holds the SWC, otherwise null
	 */
	public IProject getProjectForSWC(IFileSpecification swcFile);
	
	/**
	 * @return the code model project of the document, otherwise null
	 */
	public IProject getCMProjectForDocument(IDocumentSpecification document);
	
	/**
	 * Records that a document is open for the file at the path.
	 */
	public void registerOpenDoc(IDocumentSpecification document, IPath path);
	
	/**
	 * Records that the document of the file at the path was closed.
	 */
	public void unregisterOpenDoc(IDocumentSpecification document, IPath path);
}
