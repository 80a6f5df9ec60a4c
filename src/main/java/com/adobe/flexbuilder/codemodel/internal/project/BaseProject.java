package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Cacher;
import com.adobe.flexbuilder.codemodel.internal.common.ICacheable;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseProjectRootNode;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base implementation of project instances.
 *
 */
public abstract class BaseProject
                   implements ICacheable
{

	// ------------------------------------------------------------------------
	//
	// Constructors 
	//
	// ------------------------------------------------------------------------

	/**
     * Create a new instance of the project
     * @param aProjectSpecification Specification that describes this projects inputs
     */
    public BaseProject(BaseProjectSpecification aProjectSpecification)
    {
        fSpec = aProjectSpecification;
		
		// Init the containing project root
		initProjectRoot();
		
		//Set defaults, changes will be made by subclasses
		fTimeStamp = 0;
		fIsDirty = false;
    }

	// ------------------------------------------------------------------------
	//
	// Public/Protected methods 
	//
	// ------------------------------------------------------------------------
	
	public void resetCache()
	{
		fIsDirty = false;
		fTimeStamp = 0;
	}
	
	/**
	 * It's cache file is returned for use by the projects structure manager
	 */
	public File getCacheFile()
    {
        assert(CMFactoryInternal.hasLockObject());
		
        if (fSpec == null)
        	return null;
        
        String projectName = CMFactoryInternal.getWorkspace().getProjectCacheFileName(fSpec);
        
        if (projectName != null)
        {
        	File file =
        		CMFactoryInternal.getWorkspace().getFileInStateLocation(
        				"projects/" + projectName + ".cache").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
        	
        	return file;
        }
        return null;
    }   
	
	protected abstract void initProjectRoot();
	
	/**
	 * Subclasses can implement any cleanup in this
	 * function. It is called before the cache is 
	 * written to.
	 */
	protected abstract void beforeClose();	
	
	
	// ------------------------------------------------------------------------
	//
	// IProject Interface
	//
	// ------------------------------------------------------------------------
	
	/**
	 * Close the project and clean up any state
	 */
	public void close(boolean allClosing)
	{
		fIsClosing = true;
		beforeClose();
		fProjectRoot.close(allClosing);
		saveCache();
		fIsClosing = false;
	}
	
	/**
	 * Get the root node of the project's file graph
	 */
	public IProjectRootNode getTreeBaseNode()
	{
		assert(CMFactoryInternal.hasLockObject());
		
		return fProjectRoot;
	}
	
	/**
	 * Get the specification for this project
	 */
	public IProjectSpecification getSpecification()
	{
		return fSpec;
	}
	
	//--------------------------------------------------------------------------
	//
	// ICacheable  Interface for reading/writing the cache
	//
	//--------------------------------------------------------------------------
	
	
	public boolean isClosing()
	{
		return fIsClosing;
	}
	
	public boolean getIsDirty() 
	{
		return fIsDirty;
	}

	public void setIsDirty(boolean isDirty)
	{
		fIsDirty = isDirty;
	}
	
	public long getTimestamp() 
	{
		return fTimeStamp;
	}

	public void setTimestamp(long timestamp)
	{
		fTimeStamp = timestamp;
	}
	
	public double getVersion() {
		return fVersionNumber; 
	}

	public void setVersion(double version) {
		fVersionNumber = version;
	}
	
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeDouble(fVersionNumber);
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fVersionNumber = anInputStream.readDouble();
	}		
	
	// ------------------------------------------------------------------------
	//
	// Cache save/load 
	//
	// ------------------------------------------------------------------------	
	
	/**
	 * Load cache information for this project.
	 */
	public void loadCache()
	{
		assert(CMFactoryInternal.hasLockObject());
		Cacher.getCacher().readFromCache(this);
	}
	
	/**
	 * Save any relevant information about this project in the cache
	 */
	private void saveCache()
	{
		assert(CMFactoryInternal.hasLockObject());
		Cacher.getCacher().writeToCache(this);
	}
	
	// ------------------------------------------------------------------------
	//
	// Variables 
	//
	// ------------------------------------------------------------------------

	/**
     * Project specification for this project that contains the source/class path data
     */
    protected BaseProjectSpecification fSpec;
    
    /**
     * Root node under which the file graph is layed out
     */
    protected BaseProjectRootNode fProjectRoot;
    
    /*
     * A flag indicating if project tree have already been tagged 
     * by project structure manager as being closed
     */
	protected boolean fIsClosing = false;
	
	/*
	 * Timestamp of this project
	 */
	protected long fTimeStamp;
	
	/*
	 * <code>true</code> if the cache isn't valid
	 */
	protected boolean fIsDirty;
	
	/*
	 * Version number written to and read from the cache; -1 until set.
	 */
	private double fVersionNumber = -1;
}
