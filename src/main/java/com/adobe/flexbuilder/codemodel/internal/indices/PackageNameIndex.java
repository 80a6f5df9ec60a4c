/*
 * Builds a tree of virtual package nodes, one for every dotted prefix of each package name found
 * in added files, so that a lookup of "a.b" returns a single node gathering every declaration of
 * that package and its members. File add events register each package declaration and then copy
 * its immediate members into the node for its full name. Delete events remove those members first,
 * then the declaration, and then prune emptied prefix nodes from the deepest one upward. First
 * segments are also kept in a second map so callers can list root packages, and reset or close
 * replaces both maps with empty ones.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.indices.IPackageNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.project.INodeAddEvent;
import com.adobe.flexbuilder.codemodel.project.INodeDeleteEvent;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.HashMap;

public class PackageNameIndex extends BaseDefinitionIndex implements IPackageNameIndex, IFileListener
{
    
    /**
     * Maps every indexed prefix, such as "a", "a.b" and "a.b.c", to its node; each parent prefix
     * node holds its child prefix nodes as members.
     */
    protected HashMap<String,PackageTypesNode> fTypeNodes;
    /**
     * Holds the same node objects as fTypeNodes, but only for first segments such as "a".
     */
    protected HashMap<String,PackageTypesNode> fFirstPrefixTypeNodes;

    private Project fProject;    
    
	protected PackageNameIndex(Project project)
	{   
        fProject = project;
        
        // The maps are created only in reset, so it must run before any listener event or lookup
        // reaches this index.
        reset();
	}

    protected void reset()
    {
        fTypeNodes = new HashMap<String,PackageTypesNode>();
        fFirstPrefixTypeNodes = new HashMap<String,PackageTypesNode>();
    }

	public String getIndexID()
	{
		return "packageName";
	}
    
    public void afterNodeDelete(INodeDeleteEvent event)
    {
    }
    
    public void beforeNodeAdd(INodeAddEvent event)
    {
    }
    
    public void afterNodeAdd(INodeAddEvent event)
    {
        IASNode fileNode = event.getBaseNode();
        
        // A null base node yields an empty child array, so nothing is indexed; only direct
        // children of the file node that are packages are considered.
        IASNode[] children = (fileNode != null) ? fileNode.getChildren() : new IASNode[0];
        
        for(int node = 0; node < children.length; node++)
        {
            if (children[node] instanceof IPackage)
            {
                String packageName = ((IPackage)children[node]).getName();
                
                IPackage currentPackage = (IPackage)children[node];
                
                // Runs before the members are added so the node for the full name already exists
                // and is linked into its prefix chain; addTypeToPackage alone would create an
                // unlinked node.
                addPackage(currentPackage);
                
                if (packageName != null && packageName.length() > 0)
                {
                    // Takes all immediate members, excluded classes included, which is the same
                    // set beforeNodeDelete later removes.
                    ASDefinitionFilter filter = ASDefinitionFilter.createImmediateMemberFilter(currentPackage, ASDefinitionFilter.ClassificationValue.ALL, true);
                    filter.setIncludeExcludedClasses(true);
                    IDefinition[] types = currentPackage.getAllMembers(filter);
                    
                    for (int i = 0; i < types.length; i++)
                    {
                        addTypeToPackage(types[i], packageName);
                    }
                }
            }
        }
    }

    public void beforeNodeDelete(INodeDeleteEvent event)
    {
        // Runs while the file node still exists, so its packages and their members can still be
        // read; the base node must be non-null because it is used without a check.
        IASNode fileNode = event.getBaseNode();
        IASNode[] children = fileNode.getChildren();
        
        for(int node = 0; node < children.length; node++)
        {
            if (children[node] instanceof IPackage)
            {
                String packageName = ((IPackage)children[node]).getName();
                
                IPackage currentPackage = (IPackage)children[node];
                
                if (packageName != null && packageName.length() > 0)
                {
                    ASDefinitionFilter filter = ASDefinitionFilter.createImmediateMemberFilter(currentPackage, ASDefinitionFilter.ClassificationValue.ALL, true);
                    filter.setIncludeExcludedClasses(true);
                    IDefinition[] types = currentPackage.getAllMembers(filter);
                    
                    for (int i = 0; i < types.length; i++)
                    {
                        deleteTypeFromPackage(types[i], packageName);
                    }
                }
                
                // Members are removed before this call so that the isEmpty check inside
                // deletePackage can see an emptied scope and prune the node.
                deletePackage(currentPackage);
            }
        }
    }

    /**
     * Clear down the index structures by replacing the maps with empty ones.
     */
    public void beforeReset()
    {
        reset();
    }

    /**
     * Returns each leading run of segments; for example "a.b.c" gives ["a", "a.b", "a.b.c"], and a
     * name without dots gives a single entry.
     */
    protected String[] getPrefixes(String packageName)
    {
        String[] parts = packageName.split("\\.");
        
        String[] prefixes = new String[parts.length];
        
        for (int i = 0; i < parts.length; i++)
        {
            StringBuilder prefix = new StringBuilder();
            
            for (int j = 0; j < i; j++)
            {
                prefix.append(parts[j]);
                prefix.append(".");
            }
            
            prefix.append(parts[i]);
            prefixes[i] = prefix.toString();
        }
        
        return prefixes;
    }
    
    protected void addPackage(IPackage pkg)
    {
        PackageTypesNode lastPackageNode = null;
        
        // A package named "*" is treated as unnamed, and unnamed packages are not indexed.
        String packageName = pkg.getName().equals("*") ? "" : pkg.getName(); 
            
        if (!packageName.equals(""))
        {
            String[] prefixes = getPrefixes(packageName);
            
            for (int i = 0; i < prefixes.length; i++)
            {
                // Existing prefix nodes are reused, so adding "a.c" after "a.b" creates only "a.c"
                // and adds it as a member of the existing "a" node.
                PackageTypesNode packageNode = fTypeNodes.get(prefixes[i]);
                
                if (packageNode == null)
                {
                    packageNode = new PackageTypesNode(prefixes[i], fProject);
                    fTypeNodes.put(prefixes[i], packageNode);
                    
                    if (i == 0)
                    {
                        fFirstPrefixTypeNodes.put(prefixes[i], packageNode);
                    }
                    
                    if (lastPackageNode != null)
                        lastPackageNode.addType(packageNode);
                }
                
                lastPackageNode = packageNode;
            }
            
            if (lastPackageNode != null)
            {
                // Recording the declaration on the deepest node keeps that node non-empty until
                // deletePackage removes it.
                lastPackageNode.addPackageNode(pkg);
            }
        }
    }
    
    protected void deletePackage(IPackage pkg)
    {
        String packageName = pkg.getName().equals("*") ? "" : pkg.getName(); 
        
        if (!packageName.equals(""))
        {
            PackageTypesNode packageNode = fTypeNodes.get(packageName);
            
            if (packageNode != null)
                packageNode.removePackageNode(pkg);

            PackageTypesNode lastPackageNode = null;
            
            String[] prefixes = getPrefixes(packageName);
            
            // Walk up from the deepest prefix, dropping nodes that have become empty
            for (int i = prefixes.length - 1; i >= 0; i--)
            {
                // Stops as soon as a prefix is not indexed; lastPackageNode is the child dropped
                // in the previous step, and removing it from its parent may leave the parent
                // empty.
                PackageTypesNode currentPackageNode = fTypeNodes.get(prefixes[i]);
                
                if (currentPackageNode == null)
                    return;
                
                if (lastPackageNode != null)
                {
                    currentPackageNode.removeType(lastPackageNode);
                }
                
                // Stops at the first node that still has content, so shared ancestors survive;
                // deleting "a.b" while "a.c" is indexed removes "a.b", then "a" loses that member
                // but keeps "a.c" and stays.
                if (currentPackageNode.isEmpty())
                {
                    lastPackageNode = currentPackageNode;
                    
                    fTypeNodes.remove(prefixes[i]);
                    
                    if (i == 0)
                        fFirstPrefixTypeNodes.remove(prefixes[i]);
                }
                else
                    break;
            }
        }
    }
    
    /**
     * Creates a node if none exists, but such a node is neither linked to a parent prefix nor
     * added to the first-prefix map; the put stores the same node again when it already existed.
     */
    protected void addTypeToPackage(IDefinition typeNode, String packageName)
    {
        PackageTypesNode packageNode = fTypeNodes.get(packageName);
        
        if (packageNode == null)
            packageNode = new PackageTypesNode(packageName, fProject);
        
        packageNode.addType(typeNode);
        fTypeNodes.put(packageName, packageNode);
    }
    
    protected void deleteTypeFromPackage(IDefinition typeNode, String packageName)
    {
        PackageTypesNode packageNode = fTypeNodes.get(packageName);
        
        if (packageNode != null)
        {
            packageNode.removeType(typeNode);
        }
    }    
    
    /**
     * Any indexed prefix resolves, for example "a" after adding "a.b"; names never added return
     * null.
     */
    public IPackage getByQualifiedName(String packageName)
    {
        assert CMFactoryInternal.hasLockObject();
        return fTypeNodes.get(packageName);
    }
    
    public String[] getAllFirstPrefixes()
    {
        assert CMFactoryInternal.hasLockObject();
        
        return (String[])fFirstPrefixTypeNodes.keySet().toArray(new String[0]);
    }

    public void beforeClose()
    {
        reset();
        fProject = null;
    }
}
