package com.adobe.flexbuilder.codemodel.internal.definitions;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IConnectedScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.List;

/**
 * Semantic model for a .as or .mxml, or .swc file.
 */
public class ASFileScope extends ASScope
{
    /**
     * Link to the syntactic node for this file.
     */
    protected FileNode fFileNode;

    /**
     * A cached value, which is true if this file module is an editable file.  Files which
     * are not editable include .swc files.
     */
    protected Boolean fIsEditableFile;

    /**
     * This is the constructor to use.
     * @param syntacticNode The syntactic node associated with this scope.
     */
    public ASFileScope(FileNode syntacticNode)
    {
        super(syntacticNode);
        fFileNode = syntacticNode;
    }

    /**
     * Returns true if this file is an editable file.  Files which
     * are not editable include .swc files.
     * @return True if this file is an editable file.
     */
    protected boolean isEditableFile()
    {
        if (fIsEditableFile == null)
        {
            boolean b = true;
            if (fFileNode != null && fFileNode.getPath() != null && fFileNode.getPath().endsWith(".swc"))
                b = false;
            fIsEditableFile = new Boolean(b);
        }
        return fIsEditableFile;
    }

    /**
     * Overrides ASScope.getContainingScope().
     * If fFileNode is null then behavior same as super class.
     * @param recursionGuard Guard to detect infinite recursion.
     * @param ignoreTemporaryScope If true, the temporary enclosing scope of the file node is not consulted.
     * @return Containing scope.
     */
    public IASScope getContainingScope(RecursionGuard recursionGuard, boolean ignoreTemporaryScope)
    {
        if (!ignoreTemporaryScope)
        {
            if (fFileNode != null)
            {
                IASScope scope = fFileNode.getTemporaryEnclosingScope(recursionGuard);
                if (scope != null)
                    return scope;
            }
        }

        return super.getContainingScope(recursionGuard, ignoreTemporaryScope);
    }
    
    /**
     * Creates a filter that should be used to lookup members of a package.
     * In addition to symbols that are public or user-defined namespaces, it also
     * ensures that only the immediate members are returned (superclasses and
     * superinterfaces are not traversed).
     * @param filter The original filter.
     * @param packageNode The PackageNode.
     * @return A new filter that should be used for searching members of the package.
     */
    protected ASDefinitionFilter createPackageMemberFilter(ASDefinitionFilter filter, PackageNode packageNode)
    {
        ASDefinitionFilter localFilter = new ASDefinitionFilter(filter);
        boolean isNS = localFilter.isUserDefinedNamespace();
        if (!isNS)
        {
            // Only public symbols are allowed for package members.
            localFilter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.PUBLIC);
        }

        // Package members do not have superclasses or superinterfaces.  We should
        // not search any.
        localFilter.setSearchScopeRule(ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS);
        return localFilter;
    }

    /**
     * Overrides ASScope.findDefinitionByName() to also search the public members of this
     * file's package. If the file is not an editable file then see base class implementation.
     * The package is searched prior to calling super.findDefinitionByName().
     */
    public IDefinition findDefinitionByName(String localName, ASDefinitionFilter filter, ASDefinitionCache cache, RecursionGuard recursionGuard)
    {
        if (isEditableFile())
        {
            IASNode[] children = fFileNode.getChildren();
            if (children != null && children.length > 0)
            {
                for (int i=children.length-1;i>=0;--i)
                {
                    if (children[i] instanceof PackageNode)
                    {
                        ASDefinitionFilter memberFilter = createPackageMemberFilter(filter, (PackageNode)children[i]);
                        ASScope scope = ((PackageNode)children[i]).getContents().getASScope();
                        IDefinition definition = scope.findDefinitionByName(localName, memberFilter, cache, recursionGuard);
                        if (definition != null)
                            return definition;
                        break; // support only 1 package per file
                    }
                }
            }
        }
        
        return super.findDefinitionByName(localName, filter, cache, recursionGuard);
    }
    
    /**
     * @see ASScope#findAllDefinitionsByName(String, ASDefinitionFilter, ASDefinitionCache, List, RecursionGuard)
     */
    public void findAllDefinitionsByName(String localName, ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> results, RecursionGuard recursionGuard)
    {
        if (isEditableFile())
        {
            IASNode[] children = fFileNode.getChildren();
            if (children != null && children.length > 0)
            {
                for (int i=children.length-1;i>=0;--i)
                {
                    if (children[i] instanceof PackageNode)
                    {
                        ASDefinitionFilter memberFilter = createPackageMemberFilter(filter, (PackageNode)children[i]);
                        ASScope scope = ((PackageNode)children[i]).getContents().getASScope();
                        scope.findAllDefinitionsByName(localName, memberFilter, cache, results, recursionGuard);
                        break; // support only 1 package per file
                    }
                }
            }
        }
        super.findAllDefinitionsByName(localName, filter, cache, results, recursionGuard);
    }

    /**
     * @see ASScope#findAllDefinitions(ASDefinitionFilter, ASDefinitionCache, List, RecursionGuard)
     */
    public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> results, RecursionGuard recursionGuard)
    {
        if (isEditableFile())
        {
            IASNode[] children = fFileNode.getChildren();
            if (children != null && children.length > 0)
            {
                for (int i=children.length-1;i>=0;--i)
                {
                    if (children[i] instanceof PackageNode)
                    {
                        ASDefinitionFilter memberFilter = createPackageMemberFilter(filter, (PackageNode)children[i]);
                        ASScope scope = ((PackageNode)children[i]).getContents().getASScope();
                        scope.findAllDefinitions(memberFilter, cache, results, recursionGuard);
                        break; // support only 1 package per file
                    }
                }
            }
        }
        super.findAllDefinitions(filter, cache, results, recursionGuard);
    }

    public IConnectedScope[] getConnectedScopes(RecursionGuard recursionGuard) {
        return fFileNode.getConnectedScopes(recursionGuard);
    }

    public FileNode getFileNode() {
        return fFileNode;
    }
}
