package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseProjectRootNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectUnitNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.io.File;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Base implementation of file specifications
 *
 */
public abstract class BaseFileSpecification
                   implements IFileSpecification
{

	// ------------------------------------------------------------------------
	//
	// Constructors 
	//
	// ------------------------------------------------------------------------

	/**
     * Create a base specification for a file
     */
    public BaseFileSpecification(String path)
    {
        fPath = path;
    }
    
    // ------------------------------------------------------------------------
	//
	// IFileSpecification interface 
	//
	// ------------------------------------------------------------------------
    
    public String getPath()
    {
        return fPath;
    }
    
    /**
     * @param hostProject The project to check whether file is shared
     * @return true if the file's given path can belong to a shared project
     * 			false otherwise.
     */
    protected boolean isShared(BaseProject hostProject)
    {
    	if (hostProject != null)
        {
           if (fPath.endsWith("mxml"))
        	   //not every non-mxml file is shared, but most are
        	   return false;
           return true;
        }
        return false;
    }
    
	/**
	 * Given a host project, this method returns the (effective) project
	 * that will be the owner of this file instance.
	 * @param hostProject An open project to associate a document file with
	 * @return effective project or null if project isn't valid
	 */
    private BaseProject getProjectForFile(BaseProject hostProject)
    {
    	assert(CMFactoryInternal.hasLockObject());
    	
    	if (hostProject != null)
    	{
    		if (this.isShared(hostProject))
    			return CMFactoryInternal.getManager().getSharedProject(); 
    		else
    			return hostProject;
    	}
    	return null;
    }
    
    /**
     * Link to the project root that will contain the file specified by this
     * file specification
     * @param hostProject An open project to associate a document file with
     * @return containing project root or null if project isn't valid
     */
    private IProjectRootNode getProjectRootForFile(BaseProject hostProject)
    {
    	BaseProject project = getProjectForFile(hostProject);
    	
    	if (project != null)
    		return project.getTreeBaseNode();
    	return null;
    }
    
    /**
     * Link to the project source that will contain the file specified by this
     * file specification
     * @param hostProject An open project to associate a document file with
     * @param findAnyProject If true, the source will be found in another Project
     * regardless if in the class or source path of the current project, as long as this 
     * Project's structure manager has found a project with the file as a legal source
     * @return containing project source or null if project isn't valid
     */
    private ProjectSource getProjectSourceForFile(BaseProject hostProject, boolean findAnyProject)
    {
    	if (hostProject != null)
    	{
    		ProjectSource source = null;
    		IPath path = null;
    		
    		boolean isTestProject = false;
            
            //TestProjects have a different project specification than BaseProjectSpecification
    		if (!(hostProject.getSpecification() instanceof BaseProjectSpecification)
    				&& !(hostProject.getSpecification() instanceof SharedProjectSpecification))
            		isTestProject = true;
    		
    		if (!isTestProject)
    		{	        	
	        	//Get Source Paths
	        	path = new Path(this.getPath());
	        	boolean isSWC = SWCFileHandler.checkExtension(path.getFileExtension());
				
				//path is a platform path, not relative to the project
				path = BaseProjectSpecification.normalizePath(path);
				
				//find containing source root
				source = 
					((BaseProjectSpecification)hostProject.getSpecification()).getLegalSource(path, isSWC);
	
				//if the current project doesn't have a source root that contains this path
				//look for another project that has the path legal in one of its source paths
				if (source == null && findAnyProject)
				{					
					ProjectManager manager = CMFactoryInternal.getManager();
					Iterator<Project>iter = manager.getProjects();				
					while (iter.hasNext() && source == null)
					{
						Project cur = iter.next();
						if (cur != hostProject 
								&& cur.getSpecification() instanceof BaseProjectSpecification)
						{
							BaseProjectSpecification spec = (BaseProjectSpecification)cur.getSpecification();
							source = spec.getLegalSource(path, isSWC);
						}
					}
				}
    		}
			//No need to go further if source equals null
			if (isTestProject || source != null)
			{    			
				if (this.isShared(hostProject))
				{
						if (hostProject.getSpecification() instanceof BaseProjectSpecification)
						{
							return source;
						}
				}
				else if (hostProject.getSpecification() != null)
				{
					return new LocalProjectSource(hostProject.getSpecification());
				}
    		}
    	}
    	return null;
    }
    
	/**
	 * equals comparison implementation
	 */
	public abstract boolean equals(Object other);

	/**
	 * hashcode implementation, needs to be the same as "equals" above
	 */
	public abstract int hashCode();
	
	public ProjectUnitNode getProjectUnitForFile(BaseProject hostProject, boolean findAnyProject)
	{
		ProjectSource source = getProjectSourceForFile(hostProject, findAnyProject);
		
		if (source != null)
		{
			IProjectRootNode projectRoot = getProjectRootForFile(hostProject);
			if (projectRoot instanceof BaseProjectRootNode)
			{
				return ((BaseProjectRootNode)projectRoot).getOrAddUnit(source);
			}
		}	
		
		return null;
	}
	
	public File getFileHandle()
	{
		return new File(getPath());
	}
	
	public long getLastModified()
	{
		File file = new File(getPath());
		if (file.exists())
			return file.lastModified();
		else
			return 9223372036854775806L;
	}
	
	public boolean isOpen()
	{
		synchronized(CMFactoryInternal.getLockObject())
		{
			return CMFactoryInternal.getManager().getDocumentForPath(new Path(fPath)) != null;
		}
	}
	
    // ------------------------------------------------------------------------
	//
	// Variables 
	//
	// ------------------------------------------------------------------------
	
	/**
	 * Path of this file
	 */
	protected String fPath;
}
