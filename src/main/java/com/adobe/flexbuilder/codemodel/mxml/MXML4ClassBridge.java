/*
 * Adds to the MXML class bridge queries that only an MXML4FileNode can answer: the classes
 * declared by library tags, tag information for those classes, and the file's states. Each query
 * fetches the file node first, from the in-memory project model unless searchInMemory is false, in
 * which case the build tree is used, and gives an empty array or null when the node is not an
 * MXML4FileNode.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.DefaultMXMLProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.internal.indices.TagInformation;
import com.adobe.flexbuilder.codemodel.internal.mxml.ExtraTagInformation;
import com.adobe.flexbuilder.codemodel.internal.mxml.FlexComponentSetResolver;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXML4FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;

import java.util.Arrays;

import org.eclipse.core.runtime.IPath;

public class MXML4ClassBridge extends MXMLClassBridge
{

	public MXML4ClassBridge(IPath filePath)
	{
		super(filePath);
	}
	/**
	 * Determines which definitions are created by the library tag.
	 */
	public IClass[] getLibraryDefinitions()
	{
		return getLibraryDefinitions(true);
	}
	
	public IClass[] getLibraryDefinitions(boolean searchInMemory)
	{
		MXMLFileNode mxmlFileNode = getMXMLFileNode(searchInMemory);
		if(mxmlFileNode instanceof MXML4FileNode)
		{
			return ((MXML4FileNode)mxmlFileNode).getLibraryDefinitions();
		}
		else
		{
			return new IClass[] {};
		}
	}
	public ITagInformation getDefinitionTagInformation(XMLName xmlName)
	{
		return getDefinitionTagInformation(xmlName, true);
	}
	public ITagInformation getDefinitionTagInformation(XMLName xmlName, boolean searchInMemory)
	{
		ITagInformation tagInfo = null;
		// Names are compared exactly with compareTo, and the loop does not stop at a match, so if
		// several library classes share a name, the last one wins.
		IDefinition[] libraryDefinitions = this.getLibraryDefinitions(searchInMemory);
		for(int i = 0; i < libraryDefinitions.length; i++)
		{
			if(libraryDefinitions[i].getName().compareTo(xmlName.getName()) == 0)
			{
				tagInfo = new TagInformation(getIProject(), 
						xmlName, (IClass)libraryDefinitions[i]);
				
				// The resolver is asked for additional details with no parent tag, and only an
				// ExtraTagInformation result is merged into the new TagInformation.
				ITagInformation otherInfo = FlexComponentSetResolver.getResolver().getTagInformation(tagInfo, xmlName, null, new DefaultMXMLProvider(getIProject()));
				if(otherInfo instanceof ExtraTagInformation)
				{
					((TagInformation)tagInfo).addExtraTagInformation((ExtraTagInformation) otherInfo);
				}
			}	
		}
		// Null when no library class has the name, which includes every file that is not MXML4.
		return tagInfo;
		
	}
	
	/* States */
	public IState[] getStates()
	{
		MXMLFileNode mxmlFileNode = getMXMLFileNode(true);
		if(mxmlFileNode != null)
		{
			if(mxmlFileNode instanceof MXML4FileNode)
			{
				return ((MXML4FileNode) mxmlFileNode).getAllStates();
			}
		}
		return new IState[]{};
	}
	
	public IState[] getStates(boolean sorted)
	{
		IState[] filePath = getStates();
		// Arrays.sort orders the array that getStates returned by IState's compareTo, so the order
		// depends on that implementation.
		if(sorted && filePath.length > 0)
			Arrays.sort(filePath);
		return filePath;
	}
	
	public IState getStateByName(String name)
	{
		MXMLFileNode mxmlFileNode = getMXMLFileNode(true);
		if(mxmlFileNode != null)
		{
			if(mxmlFileNode instanceof MXML4FileNode)
			{
				return ((MXML4FileNode) mxmlFileNode).getStateByName(name);
			}
		}
		return null;
	}
}
