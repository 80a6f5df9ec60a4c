/*
 * Indexes a project's interface definitions by short name and by qualified name, and keeps
 * interfaces reported as excluded in a separate pair of maps. addInterface and deleteInterface
 * choose the pair from the isExcluded flag, so an interface must be deleted with the same flag it
 * was added with. Short-name lookups merge both pairs, qualified lookups prefer the normal pair,
 * and getAllInterfaces includes excluded interfaces only on request. The variant that takes a node
 * ignores the maps and searches the scope around that node instead.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.indices.IInterfaceNameIndex;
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

public class InterfaceNameIndex extends BaseDefinitionIndex implements IInterfaceNameIndex
{
	/**
	 * These two maps hold interfaces added with isExcluded false; the two Ex maps below hold those
	 * added with isExcluded true.
	 */
	protected HashMap<String, LinkedList<IDefinition>>	fShortNameIndex;
	protected HashMap<String, IInterface>				fQualifiedNameIndex;
	protected HashMap<String, LinkedList<IDefinition>>	fShortNameIndexEx;
	protected HashMap<String, IInterface>				fQualifiedNameIndexEx;

	/**********************************************************************************
	 * Constructors
	 **********************************************************************************/
	
	protected InterfaceNameIndex()
	{
		reset();
	}
	
	protected void reset()
	{
		fShortNameIndex 		= new HashMap<String, LinkedList<IDefinition>>();
		fQualifiedNameIndex 	= new HashMap<String, IInterface>();
		fShortNameIndexEx 		= new HashMap<String, LinkedList<IDefinition>>();
		fQualifiedNameIndexEx 	= new HashMap<String, IInterface>();
	}
	
	public void beforeClose()
	{
		super.beforeClose();
		
		reset();
	}
	
	/**********************************************************************************
	 * Implementation of IIndex
	 **********************************************************************************/

	public String getIndexID() {
		return "interface";
	}
	
	/**********************************************************************************
	 * Implementation of IInterfaceNameIndex
	 **********************************************************************************/
	
	public IInterface[] getByShortName(String name)
	{
		assert CMFactoryInternal.hasLockObject();
		
		LinkedList<IDefinition> results = fShortNameIndex.get(name);
		LinkedList<IDefinition> excludes = fShortNameIndexEx.get(name);
		
		// Normal matches come first in the merged result, followed by excluded ones.
		if(excludes != null && !excludes.isEmpty())
		{
			if(results != null)
			{
				// merge into a copy so the stored list is left untouched
				results = new LinkedList<IDefinition>(results);
				results.addAll(excludes);
			}
			else
			{
				// With only excluded matches the stored list is used directly; it is only read,
				// since toArray below returns a new array.
				results = excludes;
			}
		}
		
		if(results == null || results.isEmpty())
			return new IInterface[0];
		
		return results.toArray(new IInterface[0]);
	}
	
	public IInterface getByQualifiedName(String qualifiedName)
	{
		assert CMFactoryInternal.hasLockObject();
		
		// When both maps hold the same qualified name the normal interface wins; an excluded one
		// is returned only if no normal entry exists.
		IInterface interf = fQualifiedNameIndex.get(qualifiedName);
		if (interf == null)
		{
			interf = fQualifiedNameIndexEx.get(qualifiedName);
		}
		
		return interf;
	}
	
	public IInterface getByAsIsName(String name,Collection<String> importedPackages)
	{
		assert CMFactoryInternal.hasLockObject();
		
		IInterface namedInterface = null;
		// Records packages already tried, so a package listed twice is resolved only once; 15 is
		// only the initial capacity.
		HashSet<String> dupeSet = new HashSet<String>(15);
		
		Iterator<String> importsIterator = importedPackages.iterator();
		
		while(importsIterator.hasNext())
		{
			String next = importsIterator.next();
			if(!dupeSet.contains(next))
			{
				IImportTarget target = new ASImportTarget(next);
				
				String qualifiedName = target.getQualifiedName(name);
				
				if (qualifiedName != null)
				{
					
					namedInterface = getByQualifiedName(qualifiedName);
					if(namedInterface != null)
					{
						return namedInterface;
					}
				}
				
				// A package is recorded even when its qualified name was null, so repeats of a
				// failing import are skipped too.
				dupeSet.add(next);
			}
		}	
		
		// If no import resolves, the name is tried as a qualified name in both maps; null comes
		// back when nothing matches.
		namedInterface = getByQualifiedName(name);
		if(namedInterface != null)
		{
			return namedInterface;
		}
		
		return namedInterface;
	}
	
	/**********************************************************************************
	 * Implementation of IProjectDefinitionListener
	 **********************************************************************************/
	
	public void beforeReset() {
		reset();
	}
	
	public void addInterface(IInterface intNode,boolean isExcluded)
	{
		// The flag chooses which pair of maps receives the interface; the qualified key is
		// interned so equal keys share one String instance.
		if(!isExcluded)
		{
			addToLinkedListInHashMap(fShortNameIndex,intNode.getName(),intNode);
			fQualifiedNameIndex.put(intNode.getQualifiedName().intern(),intNode);
		}
		else
		{
			addToLinkedListInHashMap(fShortNameIndexEx,intNode.getName(),intNode);
			fQualifiedNameIndexEx.put(intNode.getQualifiedName().intern(),intNode);
		}
	}
	
	public void deleteInterface(IInterface intNode,boolean isExcluded)
	{
		// The flag must match the one used when the interface was added, or the removal looks in
		// the wrong pair and leaves the entry in place.
		if(!isExcluded)
		{
			removeFromLinkedListInHashMap(fShortNameIndex,intNode.getName(),intNode);		
			fQualifiedNameIndex.remove(intNode.getQualifiedName());
		}
		else
		{
			removeFromLinkedListInHashMap(fShortNameIndexEx,intNode.getName(),intNode);		
			fQualifiedNameIndexEx.remove(intNode.getQualifiedName());
		}
	}

	public IInterface[] getAllInterfaces( boolean includeExcludedInterfaces)
	{
		assert CMFactoryInternal.hasLockObject();
		
		// The list is sized for both maps up front. Normal interfaces are listed before excluded
		// ones, and each group follows HashMap order.
		ArrayList<IInterface> list = new ArrayList<IInterface>(fQualifiedNameIndex.size() + (includeExcludedInterfaces ? fQualifiedNameIndexEx.size() : 0));
		list.addAll(fQualifiedNameIndex.values());
		if (includeExcludedInterfaces)
		{
			list.addAll(fQualifiedNameIndexEx.values());
		}
		
		return list.toArray(new IInterface[0]);
	}
	
	public IInterface[] getAllInterfaces()
	{
		// Excluded interfaces are left out by default.
		return getAllInterfaces( false);
	}
	
	public IInterface[] getAllInterfaces( IASNode context)
	{

		// Unlike the other queries, this one makes no lock assertion and does not read the stored
		// maps.
		List<IDefinition> definitions = new ArrayList<IDefinition>();
		
		IASNode scopeNode = context.getAncestorOfType(IScopedNode.class);
		// A context with no scoped ancestor gives an empty array.
		if(scopeNode instanceof IScopedNode)
		{
			IASScope scope = ((IScopedNode)scopeNode).getScope();
			
			ASDefinitionFilter filter = ASDefinitionFilter.createAllInterfacesFilter(scopeNode);
			// With imports not required, the search includes interfaces that have not been
			// imported at the context.
			filter.setRequireImports(ASDefinitionFilter.RequireImportsValue.NO);
			scope.findAllDefinitions(filter, (new ASDefinitionCache()),definitions);
		}
		
		return definitions.toArray(new IInterface[0]);
	}
	
}
