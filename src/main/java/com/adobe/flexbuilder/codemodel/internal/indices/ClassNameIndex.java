package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class tracks the class names and their qualified names. The class short names and qualified 
 * names are tracked seperately because they can be used in different use cases. For e.g., the 
 * index can be queried with the short name and exclude any name matches for custom components by
 * querying with the short name, where as find all implementations for a given interface name
 * requires the short names of the component to be looked up.
 * 
 */
public class ClassNameIndex extends BaseDefinitionIndex implements IClassNameIndex
{
    /**
     * Maps the short name of the class with all the possible qualified names in the 
     * system.
     */
    protected HashMap<String, LinkedList<IDefinition>> fShortNameIndex;
    
    /**
     * Maps the qualified name of the class 
     */
    protected HashMap<String, IClass> fQualifiedNameIndex;
    
    /**
     * Maps the short name of the class with all the possible qualified names for excluded classes in
     * the workspace.
     */
    protected HashMap<String, LinkedList<IDefinition>> fShortNameIndexEx;
    
    /**
     * Maps the qualified name of the class for excluded classes.
     */
    protected HashMap<String, IClass> fQualifiedNameIndexEx;

    public String getIndexID()
    {
        return "className";
    }
    
    protected ClassNameIndex()
    {
        reset();
    }
    
    protected void reset()
    {
        fShortNameIndex = new HashMap<String, LinkedList<IDefinition>>();
        fQualifiedNameIndex = new HashMap<String, IClass>();
        
        fShortNameIndexEx = new HashMap<String, LinkedList<IDefinition>>();
        fQualifiedNameIndexEx = new HashMap<String, IClass>();
    }
    
    // -------------------------------- IDefinitionListener implementation ----------------------------
    
    @Override
	public void addClass(IClass classObj, boolean isExcluded)
    {
        if (!isExcluded)
        {
            addToLinkedListInHashMap(fShortNameIndex, classObj.getName(), classObj);
            fQualifiedNameIndex.put(classObj.getQualifiedName().intern(), classObj);
        }
        else
        {
            addToLinkedListInHashMap(fShortNameIndexEx, classObj.getName(), classObj);
            fQualifiedNameIndexEx.put(classObj.getQualifiedName().intern(), classObj);
        }
    }
    
    @Override
	public void deleteClass(IClass classObj, boolean isExcluded)
    {
        if (!isExcluded)
        {
            removeFromLinkedListInHashMap(fShortNameIndex, classObj.getName(), classObj);
            fQualifiedNameIndex.remove(classObj.getQualifiedName());
        }
        else
        {
            removeFromLinkedListInHashMap(fShortNameIndexEx, classObj.getName(), classObj);
            fQualifiedNameIndexEx.remove(classObj.getQualifiedName());
        }
    }
    
    @Override
    public void beforeReset()
    {
        reset();
    }
    
    @Override
    public void beforeClose()
    {
        super.beforeClose();
        reset();
    }
    
    // --------------------------------- IClassNameIndex Implementation ------------------------------------
    
	public IClass[] getByShortName(String name)
    {
        assert CMFactoryInternal.hasLockObject();
        
        LinkedList<IDefinition> result = fShortNameIndex.get(name);
        
        LinkedList<IDefinition> excludes = fShortNameIndexEx.get(name);
        if ( excludes != null && !excludes.isEmpty() )
        {
            if ( result != null )
            {
                // copy so the indexed list is not modified
                result = new LinkedList<IDefinition>(result);
                result.addAll(excludes);
            }
            else
                result = excludes;
        }
        
        if (result != null && !result.isEmpty())
        {
            return result.toArray(new IClass[0]);
        }
        
        return new IClass[0];
    }
    
    public IClass getByQualifiedName(String qualifiedName)
    {
        assert CMFactoryInternal.hasLockObject();
        IClass clss = fQualifiedNameIndex.get(qualifiedName);
        return clss == null ? fQualifiedNameIndexEx.get(qualifiedName) : clss;
    }
    
    public IClass getByAsIsName(String name, Collection<String> importedPackages)
    {
        assert CMFactoryInternal.hasLockObject();
        IClass namedClass = null;
        HashSet<String> dupeSet = new HashSet<String>(15);
        
        if (importedPackages != null)
        {
            Iterator<String> importsIterator = importedPackages.iterator();
            while (importsIterator.hasNext())
            {
            	String next = importsIterator.next();
            	if ( dupeSet.contains(next) )
            		continue;
            	
            	IImportTarget target = new ASImportTarget(next);
                String qualifiedName = target.getQualifiedName(name);
                if (qualifiedName != null)
                {
                    namedClass = getByQualifiedName(qualifiedName);
    
                    if (namedClass != null)
                        return namedClass;
                }
                
                dupeSet.add(next);
            }
        }
      
        return getByQualifiedName(name);
    }
    
    public IClass[] getAllClasses()
    {
    	return getAllClasses(false);
    }

    public IClass[] getAllClasses(boolean includeExcludedClasss)
    {
        assert CMFactoryInternal.hasLockObject();
        ArrayList<IClass> list = new ArrayList<IClass>(fQualifiedNameIndex.size() + (includeExcludedClasss ? fQualifiedNameIndexEx.size() : 0));
        list.addAll(fQualifiedNameIndex.values());
        if(includeExcludedClasss)
        	list.addAll(fQualifiedNameIndexEx.values());
        return list.toArray(new IClass[0]);
    }
    
    public IClass[] getAllClasses(IASNode context)
	{
		List<IDefinition> definitions = new ArrayList<IDefinition>();
		
        IASNode scopeNode = context.getAncestorOfType(IScopedNode.class);		  
		if ( scopeNode instanceof IScopedNode )
        {
			IASScope scope = ((IScopedNode)scopeNode).getScope();
			ASDefinitionFilter filter = ASDefinitionFilter.createAllClassesFilter(scopeNode);
			filter.setRequireImports(ASDefinitionFilter.RequireImportsValue.NO);
			scope.findAllDefinitions(filter, new ASDefinitionCache(), definitions);
		}
		
	    return definitions.toArray(new IClass[0]);
	}

}
