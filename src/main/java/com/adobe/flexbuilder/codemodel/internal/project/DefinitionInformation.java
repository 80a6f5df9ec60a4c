package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.project.IDefinitionInformation;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Implemenation of the IDefinitionInfo interface, which represents information
 * about the actve definition for a qualified definition name.
 *
 */
public class DefinitionInformation implements IDefinitionInformation
{
	// ------------------------------------------------------------------------
	//
	// Constructor 
	//
	// ------------------------------------------------------------------------

	public DefinitionInformation(IDefinition definition, boolean isActive)
	{
		fPath = definition.getContainingFilePath();
		
		//Definitions from a SWC use the timestamp of the definition itself,
		//other files use the timestamp of the containing file.
		IASNode node = definition.getAncestorOfType(IFileNode.class);
		if(node instanceof SWCFileNode)
		{
			String qname = definition.getQualifiedName();
			fTimestamp = ((SWCFileNode)node).getDefinitionTimestamp(qname);
		}
		else if (node instanceof IFileNode)
			fTimestamp = ((IFileNode)node).getFileTimeStamp();
		
		
		fIsActive = isActive;
		fDefinition = definition;
	}
	
	// ------------------------------------------------------------------------
	//
	// Implementation of IDefinitionInfo interface
	//
	// ------------------------------------------------------------------------
	
	public IPath getPath()
	{
		return new Path(fPath);
	}
	
	public long getDefinitionTimestamp()
	{
		return fTimestamp;
	}
	
	public boolean isActiveDefinition()
	{
		return fIsActive;
	}
	
	public IDefinition getDefinition()
	{
		return fDefinition;
	}
	
	// ------------------------------------------------------------------------
	//
	// Instance Variables 
	//
	// ------------------------------------------------------------------------
	
	/**
	 * Path to the file
	 */
	private String fPath;
	
	/**
	 * Timestamp of the file's contents
	 */
	private long fTimestamp;
	
	/**
	 * Flag indicating if this is the active definition for a name
	 */
	private boolean fIsActive;

	private IDefinition fDefinition;
}
