package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import org.eclipse.core.runtime.IPath;

/**
 * Flex Model Access Class
 * 
 * This class is an API access class.
 * 
 * This class is not thread safe unless otherwise noted.
 * 
 */
public class MXMLClassBridge 
{
	
	private IPath fPath;
	private IProjectSpecification fSpecification;
	public MXMLClassBridge(IPath filePath)
	{
		fPath = filePath;
		IProject projectForFile = CMFactoryInternal.getManager().getProjectForFile(fPath);
		if(projectForFile != null)
			fSpecification = projectForFile.getSpecification();
		
	}
	
	/**
	 * @return An {@link IClass} that represents the contents of an MXML file. This class provides
	 * direct access to the ActionScript model methods. Import statements, nested UDT definitions
	 * will NOT be in the returned IClass.
	 * 
	 * Null is returned if none was able to be created
	 */
	 public IClass getMXMLClass()
	{
		 MXMLFileNode mxmlFileNode = getMXMLFileNode(true);
		 if(mxmlFileNode != null)
		 	return mxmlFileNode.getIClass();
		 else
		    return null;
	}
	 
	 protected IClass getMXMLClass(boolean searchInMemory)
	 {
		 MXMLFileNode mxmlFileNode = getMXMLFileNode(searchInMemory);
		 if(mxmlFileNode != null)
		 	return mxmlFileNode.getIClass();
		 else
		    return null;			 
	 }

	 
	public IProject getIProject()
	{
		return CMFactoryInternal.getManager().getProjectFor(fSpecification);
	}
	
	public IProjectSpecification getIProjectSpecification()
	{
		return fSpecification;
	}
	
	/**
	 * Helper method to get the FileNode for the MXML file
	 * @param searchInMemory If this should search the project model rather than the build tree
	 */
	protected MXMLFileNode getMXMLFileNode(boolean searchInMemory)
	{
		// It is important to note that two file nodes with the same path can exist in memory
		// one for IFile and one for IEditorInput
		IProject project = getIProject();
		IFileNode fileNode = null;
		if(project != null)
		{
			// If we searchInMemory then we need to look into the ProjectModel
			if(searchInMemory)
			{
				fileNode = (IFileNode)project.findFileNodeInProject(fPath);
				if(fileNode instanceof MXMLFileNode)
				{
					return (MXMLFileNode) fileNode;
				}
			}
			else
			{
				// Otherwise just search in the build tree
				// NOTE: It is very bad if we allow the getMXMLFileNode and then use that node to getIClass().getCompilationUnit
				// and perform changes within the compilation unit
				// since the fileNode can be swapped out at any time by another thread for another FNode with the same path
				// but the IClass & CU will be shared amongst those filenodes
				fileNode = (IFileNode)project.getTreeBaseNode().findFileNode(fPath.toOSString());
				if(fileNode instanceof MXMLFileNode)
				{
					return (MXMLFileNode) fileNode;
				}
			}
		}
		return null;
	}
	 
	
}
