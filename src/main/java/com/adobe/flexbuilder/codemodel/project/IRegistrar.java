package com.adobe.flexbuilder.codemodel.project;

import org.eclipse.core.runtime.IPath;

/**
 * This interface represents a registrar for documents (files) and projects,
 * this information is used to register and unregister files.
 */
public interface IRegistrar
{
    /**
     * Registers a file with the project.
     * 
     * @param proxy  specification of the document file which should be loaded into the project
     * @param resPath Path to the file
     * @param procListener project loading listener to be notified of what's being loaded
     * @return boolean true if file was successfully registered
     * @see #unregisterFile(IDocumentSpecification, IPath)
     */
	public boolean registerFile(IDocumentSpecification proxy, IPath resPath, IProjectLoadListener procListener);
	
	/**
	 * Registers an external file.
	 * 
	 * @param proxy specification for a path of a given file to load
	 * @param resPath path of the file to register, associated with the given doc spec
	 * @param procListener listener to trigger when loading files
	 * @see #unregisterExternalFile
	 */
	public void registerExternalFile(IDocumentSpecification proxy, IPath resPath, IProjectLoadListener procListener);
	
    /**
     * Unregisters a file, usually called during cleanup
     * 
     * @param proxy specification for a path of a given file to unload
     * @param resPath path of a given file to unload
     * @see #registerFile
     */
	public void unregisterFile(IDocumentSpecification proxy, IPath resPath);
	
	/**
     * Unregisters an external file, usually called during cleanup
     * This is paired up only with {#registerExternalFile}
     * 
     * @param proxy specification for a path of a given file to unload
     * @param resPath path of a given file to unload
     * @see #registerExternalFile
     */
	public void unregisterExternalFile(IDocumentSpecification proxy, IPath resPath);
	
	/**
	 * Determines whether a particular path is registered as a project
	 * 
	 * @param resPath path to use to test for registering a given project
	 * @return {@code true} if the project has been registered, otherwise {@code false}
	 */
	public boolean isProjectRegistered(IPath resPath);


	/**
	 * Determines whether the given path is an external file
	 * 
	 * @param resPath path of the file to test
	 */
	public boolean isExternalFile(IPath resPath);

	
	/**
     * Used to check whether projects have been registered for a particular path.
     * 
     * @param resPath
     */
	boolean areProjectsRegistered(IPath resPath);

    
    /**
     * Indicates that a particular project should be registered (loaded).
     * 
     * @param resPath
     * @param evtListener
     */
    public void registerProject(final IPath resPath, IProjectLoadListener evtListener);


    /**
     * Same as above, but this particular method allows several projects being registered at a time
     * 
     * @param resPaths
     * @param evtListener
     */
	public void registerProjects(final IPath[] resPaths, IProjectLoadListener evtListener);
	
    /**
     * This method unregisters a project.
     * 
     * @param resPath
     */
    public void unregisterProject(IPath resPath);
}
