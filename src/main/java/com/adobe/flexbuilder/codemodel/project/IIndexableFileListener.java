package com.adobe.flexbuilder.codemodel.project;

/**
 * This interface is implemented by classes that want to listen to 
 * file changes of a project that can be indexed.
 * 
 * @see IProjectListener
 */
public interface IIndexableFileListener extends IProjectListener 
{
	/**
	 * Called when a file has been deleted.
	 * 
	 * @param project containing deletions
	 */
	public void fileDeleted(IProject project, IFileSpecification changes);

	/**
	 * Called when a file has been added.
	 * 
	 * @param project containing additions
	 */
	public void fileAdded(IProject project, IFileSpecification changes);

	/**
	 * Called when a file has changed.
	 * 
	 * @param project containing changes
	 */
	public void fileChanged(IProject project, IFileSpecification changes);	
}
