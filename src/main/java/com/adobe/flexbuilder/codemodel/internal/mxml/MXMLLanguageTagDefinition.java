/*
 * Presents an MXML language tag as an implicit code-model definition with no package, source file,
 * metadata, modifiers or namespace. Its name and name offsets come from the wrapped tag data and
 * its MXML version from the data provider. Tree navigation (project, project root, parent and
 * ancestors) is handed to the provider's file node, and these methods return null when that node
 * is not a NodeBase.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.MXMLLanguageTagLink;
import com.adobe.flexbuilder.codemodel.internal.tree.LeafNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLLanguageTagDefinition;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

/**
 * This is the implementation of the ITagDefinition interface for MXML language tags. 
 * Language tags are expanded internally into their package names and have no associated source file; 
 * this definition implementation smooths it over.
 * 
 */
public class MXMLLanguageTagDefinition extends LeafNode implements IMXMLLanguageTagDefinition
{
	/**
	 * The tag this definition stands for; its name and offsets back getShortName, getNameStart and
	 * getNameEnd, and it also feeds the definition link from getAdapter.
	 */
	private final MXMLTagData fExtraTagData;
	private IMXMLDataProvider fDataProvider;
	
	public MXMLLanguageTagDefinition(MXMLTagData extraTagData, IMXMLDataProvider dataProvider)
	{
		fExtraTagData = extraTagData;
		fDataProvider = dataProvider;
	}
	
    public MXMLVersion getVersion()
	{
		// Read from the provider on each call rather than cached.
		return fDataProvider.getMXMLVersion();
	}
	
	@Override
    public IProject getProject()
	{
		IFileNode fileNode = fDataProvider.getIFileNode();
		if (fileNode instanceof NodeBase)
		{
			return ((NodeBase)fileNode).getProject();
		}
		return null;
	}

	@Override
    public IProjectRootNode getProjectRoot()
	{
		IFileNode fileNode = fDataProvider.getIFileNode();
		if (fileNode instanceof NodeBase)
		{
			return ((NodeBase)fileNode).getProjectRoot();
		}
		return null;
	}

	@Override
    public IASNode getAncestorOfType(Class<? extends IASNode> classRef)
	{
		IFileNode fileNode = fDataProvider.getIFileNode();
		if (fileNode instanceof NodeBase)
		{
			// The file node itself is checked against the requested type first, then its
			// ancestors.
			if (classRef.isInstance(fileNode))
			{
				return fileNode;
			}
			
			return ((NodeBase)fileNode).getAncestorOfType(classRef);
		}
		return null;
	}

	@Override
    public IASNode getParent()
	{
		IFileNode fileNode = fDataProvider.getIFileNode();
		if (fileNode instanceof NodeBase)
		{
			// Returns the file node's parent rather than the file node itself.
			return ((NodeBase)fileNode).getParent();
		}
		return null;
	}

	public boolean isImplicit()
	{
		return true;
	}

	public boolean hasModifier(ASModifier modifier)
	{
		return false;
	}

	public String getShortName()
	{
		String name = fExtraTagData.getName();
		// Strips any prefix up to the first colon, so fx:Declarations gives Declarations; a name
		// without a colon is returned whole.
		int indexOf = name.indexOf(':');
		return (indexOf != -1) ? name.substring(indexOf + 1) : name;
	}

	public String getQualifiedName()
	{
		// There is no package, so the qualified name equals the short name.
		return this.getShortName();
	}

	@Override
	public String getPackageName()
	{
		return "";
	}

	public int getNameStart()
	{
		return fExtraTagData.getNameStart();
	}

	public int getNameEnd()
	{
		return fExtraTagData.getNameEnd();
	}

	public String getName()
	{
		return getShortName();
	}

	public IMetaTags getMetaTags()
	{
		return null;
	}

	@Override
	public Object getAdapter(Class adapter)
	{
		// Only IDefinitionLink is supported, yielding a link built from the same tag data and
		// provider; every other adapter type gives null.
		if (IDefinitionLink.class.equals(adapter))
		{
			return new MXMLLanguageTagLink(fExtraTagData, fDataProvider);
		}
		return null;
	}

	@Override
	public String getContainingSourceFilePath()
	{
		return null;
	}

	@Override
	public String getContainingFilePath()
	{
		return null;
	}

	public boolean hasNamespace(String nsStr)
	{
		return false;
	}

	public String getNamespace()
	{
		return null;
	}

	public INamespace resolveNamespace()
	{
		return null;
	}
}
