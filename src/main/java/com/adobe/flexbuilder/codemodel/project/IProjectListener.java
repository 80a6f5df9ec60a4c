package com.adobe.flexbuilder.codemodel.project;

/**
 * Interface to be notified of project level events, such as resets,
 * block operations, closing and loading of the project.
 */

public interface IProjectListener 
{
	/**
	 * Implement this method if you have state relating to this project and
	 * it needs to be reset prior to Project Reset
	 */
	public void beforeReset();	
		
	/**
	 * This method is called before a block of changes to the CodeModel data-structures
	 * of this project starts.
	 */
	public void beforeBlockOperation();	

	/**
	 * This method is called after a block of changes to the CodeModel data-structures
	 * of this project has ended.
	 */
	public void afterBlockOperation();
	
	/** 
	 * this method is called when the Project is about to be closed.
	 */
	public void beforeClose();
	
	/** 
	 * this is called only when a Project has been loaded.
	 */
	public void afterProjectLoad();
}
