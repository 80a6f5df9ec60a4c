package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This Index allows the querying of namespaces by identifier name
 * or qualified name.
 */	
public class NamespaceNameIndex extends BaseDefinitionIndex implements INamespaceNameIndex
{
    private final class LanguageNamespaceNode extends NamespaceNode
    {
        public LanguageNamespaceNode(ExpressionNode name)
        {
            super(name);
        }

        /** 
         * Qualified name is the same as the short name for built-in namespaces.
         */
        public String getQualifiedName()
        {
            return getShortName();
        }

        public String getAdaptableName()
        {
            return "NamespaceNode";
        }

        public NamespaceClassification getNamespaceClassification()
        {
            return NamespaceClassification.LANGUAGE;
        }
    }

    protected HashMap<String, LinkedList<IDefinition> > fShortNameIndex = new HashMap<String, LinkedList<IDefinition> >();
    protected HashMap<String, INamespace> fQualifiedNameIndex = new HashMap<String, INamespace>();

    private HashMap<String, INamespace> fBuiltins = new HashMap<String, INamespace>(5);
    
    /**
     * Constructor for the class.  Registers the built-in language
     * namespaces under the project's root node.
     */
    protected NamespaceNameIndex(IProject project)
    {
        IProjectRootNode baseNode = project.getTreeBaseNode();

        if (baseNode != null)
        {
            addLanguageNS(new LanguageNamespaceNode(new NamespaceIdentifierNode(INamespaceConstants.public_)),
                          baseNode);
            addLanguageNS(new LanguageNamespaceNode(new NamespaceIdentifierNode(INamespaceConstants.private_)),
                          baseNode);
            addLanguageNS(new LanguageNamespaceNode(new NamespaceIdentifierNode(INamespaceConstants.protected_)),
                          baseNode);
            addLanguageNS(new LanguageNamespaceNode(new NamespaceIdentifierNode(INamespaceConstants.internal_)),
                          baseNode);
            addLanguageNS(new LanguageNamespaceNode(new NamespaceIdentifierNode("AS3")),
                          baseNode);
        }        
    }

    private void addLanguageNS(NamespaceNode node, IProjectRootNode root)
    {
        node.setParent((NodeBase)root);
        fBuiltins.put(node.getName(), node);
    }

    public void addNamespace(INamespace namespaceObj)
    {
        addToLinkedListInHashMap(fShortNameIndex, namespaceObj.getName(), namespaceObj);
        fQualifiedNameIndex.put(namespaceObj.getQualifiedName().intern(), namespaceObj);
    }

    /** 
     * This method deletes an namespace object from the NameIndex if it exists.
     * 
     * @param namespaceObj the namespace object whose record is to be deleted.
     */
    public void deleteNamespace(INamespace namespaceObj)
    {
        removeFromLinkedListInHashMap(fShortNameIndex, namespaceObj.getName(), namespaceObj);
        fQualifiedNameIndex.remove(namespaceObj.getQualifiedName());
    }
    
    /**
     * This method clears down the index structures
     * only.
     */
    public void beforeReset()
    {
        fShortNameIndex.clear();
        fQualifiedNameIndex.clear();
    }

    /** 
     * Cleanup when the index is removed.
     */
    public void beforeClose()
    {
        super.beforeClose();
        
        beforeReset();
    }
    
    /**
     * This method gets an ID which identifies the
     * actual index type for indexer searching. 
     * 
     * @return returns the IndexID.
     * this method returns a string with the index ID.
     */
    public String getIndexID()
    {
        return "namespaceIndex";
    }

    public INamespace[] getAllNamespaces()
    {
        return (INamespace[])fQualifiedNameIndex.values().toArray(new INamespace[0]);
    }

    public INamespace[] getAllNamespaces(boolean includeBuiltins)
    {
        if (!includeBuiltins)
            return getAllNamespaces();

        INamespace[] allNamespaces = getAllNamespaces();
        ArrayList<INamespace> list = new ArrayList<INamespace>(allNamespaces.length);

        list.addAll(fQualifiedNameIndex.values());
        list.addAll(fBuiltins.values());
        
        return list.toArray(new INamespace[0]);
    }

    /**
     * This method will look at all of the fully qualified namespace objects 
     * in the Name Index and will compare them with the passed string for an 
     * exact match, and return the object if found, null otherwise.
     * 
     * @param name the fully qualified name of the definition to be returned.
     * @param packages the package names which could be used
     * to resolve this specific name.
     */
    public INamespace getByAsIsName(String name, Collection<String> packages)
    {
        assert CMFactoryInternal.hasLockObject();
        
        INamespace ns = null;

        HashSet<String> dupeSet = new HashSet<String>(15);

        // First check to see if there's a package reference in which to use
        // for this namespace (might not be correct if there are multiple 
        // definitions with this name, in which case the first one found is
        // returned):
        if (packages!=null) 
        {
            Iterator<String> importsIterator = packages.iterator();

            while (importsIterator.hasNext() == true)
            {
                String next = importsIterator.next();

                // skip packages that have already been checked.
                if (!dupeSet.contains(next))
                {
                    // Create an import target for this expression. If it is inside
                    // that package, then the returned qualified name will be name:
                    IImportTarget target = new ASImportTarget(next);
                        
                    String qualifiedName = target.getQualifiedName(name);
                    
                    if (qualifiedName != null)
                    {
                        ns = getByQualifiedName(qualifiedName);
                        if (ns != null)
                            return ns;
                    }
                    dupeSet.add(next);
                }
            }    
        }

        // No imports had the namespace definition - check actual name as qualified name:
        ns = getByQualifiedName(name);
        if (ns != null)
            return ns;

        return ns;
    }

    /**
     * will get the namespace based on the qualified name passed.
     */
    public INamespace getByQualifiedName(String qualifiedName)
    {
        INamespace namespace = (INamespace)fQualifiedNameIndex.get(qualifiedName);
        if (namespace == null)
            namespace = fBuiltins.get(qualifiedName);
        return namespace;
    }

    @SuppressWarnings("unchecked")
    public INamespace[] getByShortName(String shortname)
    {
        assert CMFactoryInternal.hasLockObject();
        
        // Return all of the namespaces with this short name:
        LinkedList<IDefinition> matchingNS = (LinkedList<IDefinition>)fShortNameIndex.get(shortname);
        
        if (matchingNS != null && !matchingNS.isEmpty())
            return (INamespace[])matchingNS.toArray(new INamespace[0]);

        INamespace namespace = (INamespace)fBuiltins.get(shortname);

        if (namespace != null)
            return new INamespace[] { namespace };
            
        // There are no namespaces so return an empty definition list:
        return new INamespace[0];
    }

    public INamespace[] getByURI(String uri)
    {
        assert CMFactoryInternal.hasLockObject();

        ArrayList<INamespace> retVal = new ArrayList<INamespace>();
        if (uri != null)
        {
            INamespace[] allNamespaces = getAllNamespaces();
            
            for (int i = 0; i < allNamespaces.length; i++)
            {
                String testURI = allNamespaces[i].getURI();
                
                if (testURI != null)
                {
                    if (uri.compareTo(testURI) == 0)
                    {
                        retVal.add(allNamespaces[i]);
                    }                   
                }
            }
        }
        return (INamespace[])retVal.toArray(new INamespace[0]);
    }
    
    public INamespace[] getAllNamespaces(IASNode context)
    {
        List<IDefinition> definitions = new ArrayList<IDefinition>();
        
        IASNode scopeNode = context.getAncestorOfType(IScopedNode.class);
        
        if (scopeNode instanceof IScopedNode)
        {
        	IASScope scope = ((IScopedNode) scopeNode).getScope();
            
			ASDefinitionFilter filter = ASDefinitionFilter.createAllNamespacesFilter(scopeNode);
			filter.setRequireImports(ASDefinitionFilter.RequireImportsValue.NO);
			
            scope.findAllDefinitions(filter, new ASDefinitionCache(), definitions);
        }
        
        return definitions.toArray(new INamespace[0]);
    }
}
