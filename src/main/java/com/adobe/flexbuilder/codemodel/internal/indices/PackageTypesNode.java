/*
 * Stands for one dotted package name across the project as a virtual package, collecting the
 * package declarations from files that use that name and, as members of its scope, their
 * definitions and its child prefix nodes. PackageNameIndex creates and links these nodes, changes
 * their content through addType, removeType, addPackageNode and removePackageNode, and drops a
 * node once isEmpty reports that both kinds of content are gone. Having no source file or position
 * of its own, it returns -1 positions, an empty file path, and no modifiers, namespace or
 * metadata.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.SparseDecorationPart;

import java.util.HashSet;
import java.util.Iterator;

public class PackageTypesNode extends MemberedNode implements IPackage
{
	/**
	 * Last segment of the dotted name, for example "c" for "a.b.c", or the whole name when there
	 * is no dot.
	 */
	protected String fShortName;
	protected String fPackageName;
    /**
     * Declarations sharing this name; as a set, adding the same declaration twice has no further
     * effect.
     */
    protected HashSet<IPackage> fPackageNodes;
    
    private Project fProject;

	public PackageTypesNode(String packageName, Project project)
	{
		fPackageName = packageName;
        
		int lastDot = packageName.lastIndexOf(".");
		
		if (lastDot != -1)
		{			
			fShortName = packageName.substring(lastDot + 1);
		}
		else
		{
			fShortName = packageName;
		}

        fPackageNodes = new HashSet<IPackage>();
        
        fProject = project;
        
        // Starts with the empty decoration part, as the node comes from no source text.
        fDecorationPart = SparseDecorationPart.EMPTY_DECORATION_PART;
	}

    public Project getProject()
    {
        return fProject;
    }
 
    /** 
     * @see com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode#getAllMembers(com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter, com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache)
     */
    public IDefinition[] getAllMembers(ASDefinitionFilter memberFilter, ASDefinitionCache cache)
    {
        if (!memberFilter.includeExcludedClasses())
            memberFilter.setIncludeExcludedClasses(false);
        
        return super.getAllMembers(memberFilter, cache);
    }
    
    /** 
     * @see com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode#getAllMembers(com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter)
     */
    public IDefinition[] getAllMembers(ASDefinitionFilter memberFilter)
    {
        if (!memberFilter.includeExcludedClasses())
            memberFilter.setIncludeExcludedClasses(false);
        
        return super.getAllMembers(memberFilter);
    }
    
    /**
     * Collects the containing file of each declaration; the set merges duplicates, so two
     * declarations in one file give one path, and the order is not defined.
     */
    public String[] getAllContainedFilePaths()
    {
        HashSet<String> paths = new HashSet<String>();
        
        Iterator<IPackage> it = fPackageNodes.iterator();
        while (it.hasNext())
        {
            paths.add(it.next().getContainingFilePath());
        }
        
        return (String[])paths.toArray(new String[0]);
    }
    
    /**
     * Matches this node or any package with the same qualified name, so a file's own declaration
     * of "a.b" matches the virtual "a.b" node.
     */
    public boolean matches(BaseDefinitionNode node)
    {
		if (node == null)
			return false;
        if (!(node instanceof IPackage))
            return false;
        if (node == this)
            return true;
				
		if (((IPackage)node).getQualifiedName().compareTo(getQualifiedName()) == 0)
			return true;
	
		return false;
	}
    
    public void addType(IDefinition type)
    {
        // The definition must be a NodeBase; it is added both as a temporary content item and to
        // the scope, so removeType has to undo both.
        NodeBase node = (NodeBase)type;
        
        getContents().addTemporaryItem(node);
        
        getContents().getASScope().addDefinition(type);
    } 
    
    public void addPackageNode(IPackage packageNode)
    {
        fPackageNodes.add(packageNode);
    }
    
    public void removePackageNode(IPackage packageNode)
    {
        fPackageNodes.remove(packageNode);
    }
        
    public boolean isEmpty()
    {
        // Child prefix nodes are scope definitions too, so a node counts as empty only when it has
        // no children, no members and no declarations left.
        if (getContents().getASScope().isEmpty() && fPackageNodes.isEmpty())
            return true;
        return false;

    }
    
    public void removeType(IDefinition type)
    {
        NodeBase node = (NodeBase)type;
        
        getContents().removeTemporaryItem(node);
        getContents().getASScope().removeDefinition(type);
    }
    
    public String getName()
    {
        return fShortName;
    }

    public String getContainingFilePath()
    {
        return "";
    }
    
    public int getNameStart()
    {
        return -1;
    }
    
    public int getNameEnd()
    {
        return -1;
    }
    	
	public String getPackageName()
	{
		return fPackageName;
	}
	
	public String getQualifiedName()
	{
		// The caller must hold the code model lock; the result is the full dotted name.
		assert CMFactoryInternal.hasLockObject();
		return fPackageName;
	}
	
	public String getShortName()
	{
		return fShortName;
	}
	
	public PackageKind getPackageKind()
	{
		// Reported as virtual since the node merges declarations instead of coming from one source
		// file.
		return PackageKind.VIRTUAL;
	}	
		
	public boolean hasModifier(ASModifier modifier)
	{
		return false;
	}
	
	public boolean isImplicit()
	{
		return false;
	}
		
	public boolean hasNamespace(String namespace)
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
	
    public IMetaTags getMetaTags()
    {
        return null;
    }
}
