package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager;
import com.adobe.flexbuilder.codemodel.internal.tree.ExternalProjectRootNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.project.IDefinitionInformation;
import com.adobe.flexbuilder.codemodel.project.IDefinitionListener;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.project.IIndexableFileListener;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * Represents a project that actually does not exist on the disk, but has a file list. 
 * Wraps another project so that it can look up imports using the project it is an external
 * project of so far. 
 *
 */

public class ExternalProject extends BaseProject implements IProject
{

    private IProject fCurrentProject;

    /**
     * Constructs an ExternalProject with the given specification.
     * @param spec the ExternalProjectSpecification
     */
    
    protected ExternalProject(ExternalProjectSpecification spec) 
    {
        super(spec);
    }

    /**
     * Does nothing; listeners are not notified when an external project is closed.
     */
    
	@Override
	protected void beforeClose() 
	{
	}

	/**
	 * Overridden method that initializes the tree with an external project root.
	 */
	@Override
	protected void initProjectRoot() {
		fProjectRoot = new ExternalProjectRootNode(this);
	}

	/**
	 * Empty implementation as we don't want to do anything here when the project 
	 * is read.
	 */
	
	@Override
	public void readObjectData(ObjectInputStream anInputStream)	throws Exception 
	{
		// Nothing. Empty implementation because we don't care
	}

	/**
	 * Empty implementation as we don't want to do anything here when the project
	 * is written out.
	 */
	
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream)	throws Exception 
	{
		// Nothing. Empty implementation because we don't care
	}

	/**
	 * Add a file by path to this external project. Straightforward.
	 * @param file
	 */
	
	public void addFile(IPath file)
	{
		removeFile(file);	// Get rid of any existing file nodes with this name 
		ResourceHandlerManager.ParseResult result = Project.parseFile(fProjectRoot.getOrAddUnit(null), new FileSpecification(file.toOSString()), -1L, false, false);
		FileNode newFile = null;
		if (result != null)
			newFile = (FileNode) result.getNode();
		if (newFile == null)
		{
			// Failed to add the file to the project
			return;
		}
		((ExternalProjectRootNode)fProjectRoot).addFileNode(newFile);
	}

	/**
	 * Remove a file by path. Straightforward.
	 * @param file
	 */
	
	public void removeFile(IPath file) 
	{
		if (fProjectRoot != null)
		{
			// Remember that the file path for this is an OS path
			((ExternalProjectRootNode)fProjectRoot).removeFileNode(file.toOSString());
		}
	}

	/**
	 * returns true if an external project contains a particular file path
	 * @param file
	 * @return
	 */
	
	public boolean containsFile(IPath file) 
	{
		if (fProjectRoot != null)
		{
			// Get the OS path string
			if(fProjectRoot.findFileNode(file.toOSString()) != null){
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Sets the current project we'll use to do all imports work.
	 * Also sets the current MXML version from the project to be used.
	 * @param currentProject
	 */
	
	public void setCurrentProject(IProject currentProject)
	{
		// We want to know what MXML version the current project is supposed to use
		// We also want to be able to export it out with the same project name so
		// we do this.
		((ExternalProjectSpecification)fSpec).setName(currentProject.getSpecification().getProjectName());
		((ExternalProjectSpecification)fSpec).setMXMLVersion(currentProject.getSpecification().getMXMLVersion());
		fCurrentProject = currentProject;
	}
	
	/**
	 * Returns the current project that this external project is backing onto.
	 * @return
	 */
	
	public IProject getCurrentProject()
	{
		return(fCurrentProject);
	}
	
	public void addDefinitionListener(IDefinitionListener dependent) 
	{
		// Intentionally empty. We don't keep listeners
	}

	public void addFileListener(IFileListener dependent) 
	{
		// Intentionally empty. We don't keep listeners
	}

	public void addIndexableFileListener(IIndexableFileListener listener)
	{
		// Intentionally empty. We don't keep listeners
	}

	public IFileNode findFileNodeInProject(IPath path) 
	{
        if (fProjectRoot != null && path != null)
        {
            return fProjectRoot.findFileNode(path.toOSString());
        }
        return null;
	}

	public IFileNode findFileNodeInProject(IPath path, boolean includeClasspath) 
	{
        if (fCurrentProject != null && path != null)
        {
            return fCurrentProject.findFileNodeInProject(path, includeClasspath);
        }
        return null;
	}

	public IASNode getApplicationRoot() 
	{
        if (fCurrentProject != null)
        {
            return fCurrentProject.getApplicationRoot();
        }
        return null;
	}

	public IIndex getIndex(String indexID) 
	{
        if (fCurrentProject != null)
        {
            return fCurrentProject.getIndex(indexID);
        }
        return null;
	}

	public void removeDefinitionListener(IDefinitionListener dependent) 
	{
		// Intentionally empty. We don't keep listeners
	}

	public void removeFileListener(IFileListener dependent) 
	{
		// Intentionally empty. We don't keep listeners
	}

	public void removeIndexableFileListener(IIndexableFileListener listener)
	{
		// Intentionally empty. We don't keep listeners
	}
	
	public IDefinitionInformation[] getDefinitionInformation(IDefinition definition) 
	{
        if (fCurrentProject != null)
        {
            return fCurrentProject.getDefinitionInformation(definition);
        }
        return null;
	}

	public boolean isActiveDefinition(IDefinition definition) 
	{
        if (fCurrentProject != null)
        {
            return fCurrentProject.isActiveDefinition(definition);
        }
        return false;
	}

    /**
     * Resolve the tag name via the manifests of the current project.
     * Returns null if there is no current project.
     * @param tagName
     * @return
     */
 	public String resolveUsingManifests(XMLName tagName)
    {
        if (fCurrentProject != null)
        {
            return fCurrentProject.resolveUsingManifests(tagName);
        }
        return null;
    }
    /**
     * Use the manifests of the current project to figure out the tag name(s) for a particular class.
     * Returns an empty list if there is no current project.
     * @param className
     * @return
     */
    public List<XMLName> resolveUsingManifests(String className)
    {
        if (fCurrentProject != null)
        {
            return fCurrentProject.resolveUsingManifests(className);
        }
        return new ArrayList<XMLName>(0);        
    }
    
    // non-interface methods
    
    public IASNode getCurrentProjectRoot()
    {
    	if (fCurrentProject != null)
    		return fCurrentProject.getTreeBaseNode();
    	return null;
    }


}
