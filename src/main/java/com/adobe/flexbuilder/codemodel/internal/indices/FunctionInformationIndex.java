/*
 * Caches the answers to three lookups over type hierarchies: which interface function a class
 * function implements, which base-class function it overrides, and which getter or setter pairs
 * with a given accessor. Each answer is stored in a FunctionMap keyed by a string built from the
 * enclosing type, name, namespace and accessor kind; a negative answer is stored as the MISS
 * sentinel. Two size-capped maps decide when entries are dropped. fLinkage ties each found match
 * to the type it was found in, so deleting that type removes the match. fMissTable ties misses to
 * a TypeComposition snapshot, so re-adding a changed type removes them, and evicting an entry from
 * either map removes its keys too.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter.AccessValue;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter.ClassificationValue;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter.SearchScopeValue;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.SparseFunctionContentsPart;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The three public lookup methods assert that CMFactoryInternal's lock is held, so the caches
 * below are read and written under that lock when assertions are on.
 */
public class FunctionInformationIndex extends BaseDefinitionIndex implements IFunctionInformationIndex
{
	/**
	 * for purposes of caching type composition metrics for purposes of determining
	 * whether or not the cached data is still valid.
	 *
	 */
	private final class TypeComposition
	{
		/**
		 * Stays null for interfaces and for classes whose base class does not resolve; hasChanged
		 * treats null against non-null as a change.
		 */
		private String fBaseClassName;
		private Set<String> fInterfaces;
		/**
		 * Hash keys of MISS results that depend on this type; they are removed from all four
		 * FunctionMaps when the type changes or this entry is evicted.
		 */
		private Set<String> fMissKeys;
		/**
		 * Set only by the class constructor, from the enclosing file node; it stays 0 when no file
		 * ancestor is found.
		 */
		private long fTimestamp;
		
		public TypeComposition(ClassNode classNode)
		{
			// Each lookup gets a fresh guard, so the base class and interface queries share no
			// visited state.
			IClass baseClassDef = classNode.getBaseClassDefinition(new RecursionGuard());
			if (baseClassDef != null)
				fBaseClassName = baseClassDef.getQualifiedName();
			
			fInterfaces = new HashSet<String>();
			IInterface[] interfaces = classNode.getInterfaceDefinitions(new RecursionGuard());
			for (int i = 0; i < interfaces.length; i++)
			{
				fInterfaces.add(interfaces[i].getQualifiedName());
			}	
			
			fMissKeys = new HashSet<String>(10);
			IASNode root = classNode.getAncestorOfType(IFileNode.class);
			if (root instanceof IFileNode)
			{
				fTimestamp = ((IFileNode)root).getFileTimeStamp();
			}
		}
		
		public TypeComposition(InterfaceNode interfaceNode)
		{			
			fInterfaces = new HashSet<String>();
			IInterface[] interfaces = interfaceNode.getBaseInterfaceDefinitions(new RecursionGuard());
			for (int i = 0; i < interfaces.length; i++)
			{
				fInterfaces.add(interfaces[i].getQualifiedName());
			}	
			
			fMissKeys = new HashSet<String>(10);
		}
		
		public void setBaseClass(String aBaseClass)
		{
			fBaseClassName = aBaseClass;
		}
		
		/**
		 * Merges the names into the existing set rather than replacing it; names already present
		 * are kept once.
		 */
		public void setInterfaces(String[] aInterfaceNames)
		{
			fInterfaces.addAll(Arrays.asList(aInterfaceNames));
		}
		
		public void addMissKey(String aQualifiedName)
		{
			fMissKeys.add(aQualifiedName);
		}
		
		public Set<String> getMissKeys()
		{
			return fMissKeys;
		}

		public boolean hasChanged(InterfaceNode interfaceNode)
		{
			IInterface[] interfaces = interfaceNode.getBaseInterfaceDefinitions(new RecursionGuard());
			// Differing counts mean a change; with equal counts, each current name must already be
			// in the stored set.
			if (interfaces.length != fInterfaces.size())
				return true;
			
			for (int i = 0; i < interfaces.length; i++)
			{
				if (!fInterfaces.contains(interfaces[i].getQualifiedName()))
					return true;
			}	
			
			// A file ancestor with a different timestamp also counts as a change; without a file
			// ancestor the timestamp is not compared.
			IASNode root = interfaceNode.getAncestorOfType(IFileNode.class);
			if (root instanceof IFileNode)
			{
				if (((IFileNode)root).getFileTimeStamp() != fTimestamp)
					return true;
			}
			
			return false;
		}

		public boolean hasChanged(ClassNode classNode)
		{
			// Example: a snapshot with base a.Base and a node that now extends a.Other gives
			// compareTo != 0 and returns true; a null snapshot base with a node that has a base
			// also returns true.
			IClass baseClass = classNode.getBaseClassDefinition(new RecursionGuard());
			if (baseClass != null)
			{
				if (fBaseClassName == null)
					return true;
				else
				{
					if (baseClass.getQualifiedName().compareTo(fBaseClassName) != 0)
						return true;
				}
			}
			else if (fBaseClassName != null)
				return true;
			IInterface[] interfaces = classNode.getInterfaceDefinitions(new RecursionGuard());
			if (interfaces.length != fInterfaces.size())
				return true;
			
			for (int i = 0; i < interfaces.length; i++)
			{
				if (!fInterfaces.contains(interfaces[i].getQualifiedName()))
					return true;
			}	
			
			IASNode root = classNode.getAncestorOfType(IFileNode.class);
			if (root instanceof IFileNode)
			{
				if (((IFileNode)root).getFileTimeStamp() != fTimestamp)
					return true;
			}
			
			return false;
		}
	}
	
	/**
	 * Keeps at most 20 entries; the default LinkedHashMap constructor orders by insertion, so the
	 * entry dropped is the oldest one inserted, not the least recently read.
	 */
	private final class LRUCache<K,V> extends LinkedHashMap<K, V>
	{		
		private static final long serialVersionUID = -1978888295427992677L;

		private Map.Entry<K,V> fLastEntry;
		
		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
		{
			if (size() > 20)
			{
				// Each put can push out only one entry, so holding the last evicted one is enough,
				// provided the caller reads it with getRemoved right after the put and then calls
				// disposeLastEntry.
				fLastEntry = eldest;
				return true;
			}
			
			return false;
		}

		/**
		 * check to see if any entries have been removed. use this entry to flush
		 * the data cached for the removed entry.
		 * 
		 * null value means that cache has not exceeded max size.
		 */
		public Map.Entry<K,V> getRemoved()
		{
			return fLastEntry;
		}
		
		public void disposeLastEntry()
		{
			fLastEntry = null;
		}
	}
	
	/**
	 * class specific to function information index. it maps functions by their hash string
	 */
	private final class FunctionMap
	{
		private HashMap<String, IFunction> fMap;
		
		public FunctionMap(int size)
		{
			fMap = new HashMap<String, IFunction>(size);
		}
		
		public IFunction get(IFunction key)
		{
			return fMap.get(buildHashString(key));
		}
		
		public IFunction put(IFunction key, IFunction value)
		{
			return fMap.put(buildHashString(key), value);
		}
		
		public void remove(String value)
		{
			fMap.remove(value);
		}
	}
	
	/**
	 * Sentinel for a cached negative result; lookups compare against it by identity and return
	 * null, so a repeated query skips the hierarchy walk.
	 */
	private static final IFunction MISS = new FunctionNode(null, new SparseFunctionContentsPart());
	
	/**
	 * store all the functions that are overriding others in base classes
	 */
	private FunctionMap fOverridden;
	
	/**
	 * store all the functions along with the interface functions they implement
	 */
	private FunctionMap fImplemented;
	
	/**
	 * store all the setters along with their matching getters
	 */
	private FunctionMap fMatchingGetter;
	
	/**
	 * store all the getters alone with their matching setters
	 */
	private FunctionMap fMatchingSetter;
	
	/**
	 * map of type to function keys for purposes of flushing cache
	 */
	private LRUCache<String, HashSet<String>> fLinkage;
	
	/**
	 * map of types to their composition and cached misses for validation purposes
	 * on flushing cache
	 */
	private LRUCache<String, TypeComposition> fMissTable;
	
	/**
	 * Builds the empty maps through beforeReset, the same path used on reset and close.
	 */
	protected FunctionInformationIndex()
	{
		super();
		
		beforeReset();
	}

	/**
	 * Key format is the enclosing type's qualified name, short name and namespace joined by
	 * dashes, plus the GET or SET keyword constant for accessors; for example, getter size in
	 * class a.B gives a.B-size-<namespace>-<GET constant>. Returns null when there is no enclosing
	 * IType, and HashMap accepts null as a key.
	 */
	private String buildHashString(IFunction func)
	{
		IASNode root = func.getAncestorOfType(IType.class);
		if (root instanceof IType)
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append(((IType)root).getQualifiedName());
			buffer.append("-");
			buffer.append(func.getShortName());
			buffer.append("-");
			buffer.append(func.getNamespace());
			
			// if accessor, append get/set to differentiate accessors
			if (func instanceof AccessorNode)
			{
				buffer.append("-");
				
				if (func.isGetter())
				{
					buffer.append(IASKeywordConstants.GET);
				}
				else if (func.isSetter())
				{
					buffer.append(IASKeywordConstants.SET);	
				}
			}
			
			return buffer.toString();
		}		
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndex#getIndexID()
	 */
	public String getIndexID()
	{
		return "FunctionInformation";
	}
	
	/**
	 * Deleting a type drops the positive matches linked to it in fLinkage; misses held in
	 * fMissTable are not touched here.
	 */
	@Override
	public void deleteClass(IClass aClass, boolean orphan)
	{
		removeLinkage(aClass);
	}
	
	@Override
	public void deleteInterface(IInterface anInterface, boolean orphan)
	{
		removeLinkage(anInterface);
	}
	
	/**
	 * Removes the type's linkage bucket and deletes each of its keys from all four maps, because a
	 * bucket does not record which map each key was stored in.
	 */
	private void removeLinkage(IType aInterface)
	{
		HashSet<String> bucket = fLinkage.remove(aInterface.getQualifiedName());
		if (bucket != null)
		{
			for (Iterator<String> iter = bucket.iterator(); iter.hasNext();)
			{
				String key = iter.next();
				fImplemented.remove(key);
				fOverridden.remove(key);
				fMatchingGetter.remove(key);
				fMatchingSetter.remove(key);
			}
		}
	}
	
	/**
	 * Records the function's key under the type its match was found in. Creating a new bucket can
	 * push the oldest bucket out of fLinkage; that bucket's keys are then removed from all four
	 * maps, so no cached match outlives its linkage, and the eviction slot is cleared.
	 */
	private void addLinkage(IType aType, IFunction aFunction)
	{
		HashSet<String> bucket = fLinkage.get(aType.getQualifiedName());
		if (bucket == null)
		{
			bucket = new HashSet<String>(3);
			fLinkage.put(aType.getQualifiedName(), bucket);
			Map.Entry<String, HashSet<String>> removedQN = fLinkage.getRemoved();
			if (removedQN != null)
			{		
				for (Iterator<String> iter = removedQN.getValue().iterator(); iter.hasNext();)
				{
					String key = iter.next();
					fImplemented.remove(key);
					fOverridden.remove(key);
					fMatchingGetter.remove(key);
					fMatchingSetter.remove(key);
				}				
				fLinkage.disposeLastEntry();
			}
		}
		bucket.add(buildHashString(aFunction));
	}
	
	/**
	 * When a miss snapshot exists and the class's base class, interfaces or file timestamp now
	 * differ, every miss recorded against it is dropped so the next lookup walks the hierarchy
	 * again; an unchanged snapshot is kept.
	 */
	@Override
	public void addClass(IClass aClass, boolean orphan)
	{
		if (aClass instanceof ClassNode)
		{
			TypeComposition tc = fMissTable.get(aClass.getQualifiedName());
			if (tc != null)
			{
				if (tc.hasChanged((ClassNode)aClass))
				{
					for (Iterator<String> iter = tc.getMissKeys().iterator(); iter.hasNext();)
					{
						String key = iter.next();
						fImplemented.remove(key);
						fOverridden.remove(key);
						fMatchingGetter.remove(key);
						fMatchingSetter.remove(key);
					}				
					
					fMissTable.remove(aClass.getQualifiedName());
				}
			}
		}
	}
	
	/**
	 * Same flush as addClass, using the interface form of hasChanged.
	 */
	@Override
	public void addInterface(IInterface aInterface, boolean orphan)
	{
		if (aInterface instanceof InterfaceNode)
		{
			TypeComposition tc = fMissTable.get(aInterface.getQualifiedName());
			if (tc != null)
			{
				if (tc.hasChanged((InterfaceNode)aInterface))
				{
					for (Iterator<String> iter = tc.getMissKeys().iterator(); iter.hasNext();)
					{
						String key = iter.next();
						fImplemented.remove(key);
						fOverridden.remove(key);
						fMatchingGetter.remove(key);
						fMatchingSetter.remove(key);
					}				
					
					fMissTable.remove(aInterface.getQualifiedName());
				}
			}
		}
	}
	
	/**
	 * Only functions in the public namespace are looked up or cached; any other namespace, or one
	 * that does not resolve, returns null before the cache is read.
	 */
	public IFunction getImplementedFunction(IFunction aFunction)
	{
		assert CMFactoryInternal.hasLockObject();
		
		INamespace definitionNS = aFunction.resolveNamespace();
		if (definitionNS == null)
		{
			return null;
		}
		String namespaceStr = definitionNS.getQualifiedName();
		if (namespaceStr.compareTo(INamespaceConstants.public_) != 0)
		{
			return null;
		}
		
		// A cached MISS returns null and a cached match is returned, both without walking the
		// hierarchy.
		IFunction matchingDef = fImplemented.get(aFunction);
		if (matchingDef == MISS)
			return null;
		else if (matchingDef != null)
			return matchingDef;
		
		IASNode root = ((IASNode)aFunction).getAncestorOfType(IType.class);
		// a function of an interface implements nothing
		if (root instanceof InterfaceNode)
		{
			fImplemented.put(aFunction, MISS);
			return null;
		}
		else if (root instanceof ClassNode)
		{
			// The classification makes a getter match only getters, a setter only setters and a
			// plain function only functions.
			ClassificationValue cvToUse = ClassificationValue.FUNCTIONS;
			if (aFunction.isSetter())
				cvToUse = ClassificationValue.SETTERS;
			else if (aFunction.isGetter())
				cvToUse = ClassificationValue.GETTERS;
			
			// a function that is both setter and getter matches any accessor
			if (aFunction.isSetter() && aFunction.isGetter())
			{
				cvToUse = ClassificationValue.ACCESSORS;
			}
							
			// One guard serves the whole class-chain walk, including the interface queries at each
			// level.
			RecursionGuard guard = new RecursionGuard();
			// For each class from the declaring one upward, its direct interfaces are searched
			// with an inherited-member filter; the first hit wins, so an interface of a nearer
			// class takes precedence over one of a base class.
			while (root != null && root instanceof ClassNode)
			{
				// iterate thru all direct interfaces and look for a match. if no match, then go up
				IInterface[] directInterfaces = ((ClassNode)root).getInterfaceDefinitions(guard);
				for (int i = 0; i < directInterfaces.length; i++)
				{
					// create a filter to get the member
					ASDefinitionFilter filter = ASDefinitionFilter.createInheritedMemberFilter(directInterfaces[i], cvToUse, false);
					IDefinition matchingDefinition = 
										directInterfaces[i].getMemberByName(aFunction.getShortName(), filter);	
					if (matchingDefinition != null && matchingDefinition instanceof IFunction)
					{
						// The linkage is stored under the interface, so deleting that interface
						// later drops this cached match.
						fImplemented.put(aFunction, (IFunction)matchingDefinition);
						// add linkage for future clean up when index gets removed or shifted
						addLinkage(directInterfaces[i], aFunction);
						return (IFunction)matchingDefinition;
					}
				}
				
				root = ((ClassNode)root).getBaseClassDefinition(guard);
			}
		}
		
		// Reached when no match is found, and also when the enclosing type is neither ClassNode
		// nor InterfaceNode; updateMissTable lets a later change to the class, its interfaces or
		// its base class clear this MISS.
		fImplemented.put(aFunction, MISS);
		updateMissTable(aFunction);
		
		return null;		
	}

	/**
	 * Registers the function's key as a miss on the enclosing type's snapshot and on the snapshots
	 * of its direct interfaces and base class, or of its base interfaces for an interface,
	 * creating snapshots where none exist. A change to any of these types then flushes the MISS
	 * through addClass or addInterface. Each new snapshot can evict the oldest one, so
	 * flushRemovedMisses follows every put.
	 */
	private void updateMissTable(IFunction aFunction)
	{
		IASNode root = ((IASNode)aFunction).getAncestorOfType(IType.class);
		if (root instanceof IType)
		{
			String functionName = buildHashString(aFunction);
			
			// record the miss on this type, then on its interfaces and base class
			TypeComposition tc = fMissTable.get(((IType)root).getQualifiedName());
			if (tc == null)
			{
				if (root instanceof ClassNode)
					tc = new TypeComposition((ClassNode)root);
				else if (root instanceof InterfaceNode)
					tc = new TypeComposition((InterfaceNode)root);
				
				if (tc != null)
				{
					fMissTable.put(((IType)root).getQualifiedName(), tc);
					flushRemovedMisses();
				}
			}

			if (tc != null)
				tc.addMissKey(functionName);
			
			if (root instanceof IClass)
			{
				// add ALL the interfaces... we'll invalidate EVERYTHING associated with these interfaces
				IInterface[] interfaces = ((IClass)root).getInterfaceDefinitions(new RecursionGuard());
				for (int i = 0; i < interfaces.length; i++)
				{
					tc = fMissTable.get(interfaces[i].getQualifiedName());
					// Interfaces not backed by an InterfaceNode get no snapshot and so record no
					// miss.
					if (tc == null && interfaces[i] instanceof InterfaceNode)
					{
						tc = new TypeComposition((InterfaceNode)interfaces[i]);
						fMissTable.put(interfaces[i].getQualifiedName(), tc);
						flushRemovedMisses();
					}
					if (tc != null)
						tc.addMissKey(functionName);
				}
				
				IClass baseClass = ((IClass)root).getBaseClassDefinition(new RecursionGuard());
				if (baseClass != null)
				{
					tc = fMissTable.get(baseClass.getQualifiedName());
					// Likewise, a base class that is not a ClassNode only records the miss if a
					// snapshot for it already exists.
					if (tc == null && baseClass instanceof ClassNode)
					{
						tc = new TypeComposition((ClassNode)baseClass);
						fMissTable.put(baseClass.getQualifiedName(), tc);
						flushRemovedMisses();
					}
					if (tc != null)
						tc.addMissKey(functionName);
				}
			}
			else if (root instanceof IInterface)
			{
				IInterface[] interfaces = ((IInterface)root).getBaseInterfaceDefinitions(new RecursionGuard());
				for (int i = 0; i < interfaces.length; i++)
				{
					tc = fMissTable.get(interfaces[i].getQualifiedName());
					if (tc == null)
					{
						tc = new TypeComposition((InterfaceNode)interfaces[i]);
						fMissTable.put(interfaces[i].getQualifiedName(), tc);
						flushRemovedMisses();
					}
					tc.addMissKey(functionName);
				}				
			}
		}
	}

	/**
	 * Removes every miss key of the snapshot just evicted from fMissTable from all four maps, then
	 * clears the eviction slot; it does nothing when nothing was evicted.
	 */
	private void flushRemovedMisses()
	{
		Map.Entry<String, TypeComposition> removedEntry = fMissTable.getRemoved();
		if (removedEntry != null)
		{
			for (Iterator<String> iter = removedEntry.getValue().getMissKeys().iterator(); iter.hasNext();)
			{
				String key = iter.next();
				fImplemented.remove(key);
				fOverridden.remove(key);
				fMatchingGetter.remove(key);
				fMatchingSetter.remove(key);
			}
			fMissTable.disposeLastEntry();
		}
	}

	/**
	 * Finds the setter paired with a getter, or the getter paired with a setter, caching both hits
	 * and misses. A cached value is used only if it is an AccessorNode of the opposite kind;
	 * otherwise the lookup runs again.
	 */
	public AccessorNode getCorrespondingAccessor(AccessorNode aAccessor)
	{
		assert CMFactoryInternal.hasLockObject();
		
		if (aAccessor.isGetter())
		{	
			IFunction corDefinition = fMatchingSetter.get(aAccessor);
			if (corDefinition == MISS)
				return null;
			else if (corDefinition != null && corDefinition instanceof AccessorNode && ((IFunction)corDefinition).isSetter())
				return (AccessorNode)corDefinition;
		}
		else	// assume this is a setter
		{
			IFunction corDefinition = fMatchingGetter.get(aAccessor);
			if (corDefinition == MISS)
				return null;
			else if (corDefinition != null && corDefinition instanceof AccessorNode && ((IFunction)corDefinition).isGetter())
				return (AccessorNode)corDefinition;
		}
		
		IASNode root = ((IASNode)aAccessor).getAncestorOfType(IType.class);
		if (root == null)
		{
			(aAccessor.isGetter() ? fMatchingSetter : fMatchingGetter).put(aAccessor, MISS);
			return null;
		}
		
		if (root instanceof ClassNode)
		{
			// Walks from the declaring class up through its base classes, checking only each
			// class's own members with private access allowed, so the first class that declares an
			// opposite accessor of the same name supplies the match.
			RecursionGuard guard = new RecursionGuard((IClass)root);
			do
			{
				ASDefinitionFilter filter = new ASDefinitionFilter(aAccessor.isSetter() ? ClassificationValue.GETTERS : ClassificationValue.SETTERS, 
		                SearchScopeValue.IMMEDIATE_MEMBERS, AccessValue.PRIVATE, root);
				
				// Static matches static only: a static getter pairs with a static setter and never
				// with an instance one.
				if (aAccessor.hasModifier(ASModifier.STATIC))
					filter.setRequiredModifier(ASModifier.STATIC);
				else
					filter.setExcludedModifier(ASModifier.STATIC);

				IDefinition[] defs = 
						((ClassNode)root).getAllMembersByName(aAccessor.getName(), filter);
				if (defs.length > 0)
				{
					for (int i = 0; i < defs.length; i++)
					{
						if (aAccessor.isSetter())
						{
							if (defs[i] instanceof IFunction && ((IFunction)defs[i]).isGetter())
							{
								// The linkage is stored under the class where the getter was
								// found, which may be a base class of the accessor's own class.
								fMatchingGetter.put(aAccessor, (IFunction)defs[i]);
								
								// keep track of linkages for quick removal purposes
								addLinkage((IClass)root, aAccessor);						
								
								return (AccessorNode)defs[i];
							}
						}
						else if (aAccessor.isGetter())
						{
							if (defs[i] instanceof IFunction && ((IFunction)defs[i]).isSetter())
							{
								// for permanence, store the found pairs of accessor into the matcher map
								fMatchingSetter.put(aAccessor, (IFunction)defs[i]);		
								
								// keep track of linkages for quick removal purposes
								addLinkage((IClass)root, aAccessor);	
																
								return (AccessorNode)defs[i];
							}
						}
					}
				}

				root = ((ClassNode)root).getBaseClassDefinition(guard);
			}
			while (root instanceof ClassNode);
		}
		else if (root instanceof InterfaceNode)
		{
			// Interface accessors are searched in the interface itself and then depth-first
			// through its base interfaces.
			AccessorNode acNode = findMatchingAccessorFromInterface((InterfaceNode)root, aAccessor, new RecursionGuard());
			if (acNode != null)
				return acNode;
		}
		
		// Both the failed class walk and a failed interface search end here.
		if (aAccessor.isGetter())
		{
			fMatchingSetter.put(aAccessor, MISS);
		}
		else
		{
			fMatchingGetter.put(aAccessor, MISS);	
		}
		
		updateMissTable(aAccessor);
		
		return null;		
	}

	/**
	 * Applies the same immediate-member, static-matching search as the class walk to one
	 * interface, then recursively to each base interface in order, passing the shared guard along.
	 * It caches and links only hits; the caller records the miss.
	 */
	private AccessorNode findMatchingAccessorFromInterface(InterfaceNode iNode,
			AccessorNode resolvedNode, RecursionGuard guard)
	{
		ASDefinitionFilter filter = new ASDefinitionFilter(resolvedNode.isSetter() ? ClassificationValue.GETTERS : ClassificationValue.SETTERS, 
                SearchScopeValue.IMMEDIATE_MEMBERS, AccessValue.PRIVATE, iNode);
		
		if (resolvedNode.hasModifier(ASModifier.STATIC))
			filter.setRequiredModifier(ASModifier.STATIC);
		else
			filter.setExcludedModifier(ASModifier.STATIC);

		IDefinition[] defs = 
				((InterfaceNode)iNode).getAllMembersByName(resolvedNode.getName(), filter);
		if (defs.length > 0)
		{
			for (int i = 0; i < defs.length; i++)
			{
				if (resolvedNode.isSetter())
				{
					if (defs[i] instanceof IFunction && ((IFunction)defs[i]).isGetter())
					{
						fMatchingGetter.put(resolvedNode, (IFunction)defs[i]);
						
						// keep track of linkages for quick removal purposes
						addLinkage(iNode, resolvedNode);						
						
						return (AccessorNode)defs[i];
					}
				}
				else if (resolvedNode.isGetter())
				{
					if (defs[i] instanceof IFunction && ((IFunction)defs[i]).isSetter())
					{
						// for permanence, store the found pairs of accessor into the matcher map
						fMatchingSetter.put(resolvedNode, (IFunction)defs[i]);		
						
						// keep track of linkages for quick removal purposes
						addLinkage(iNode, resolvedNode);	
														
						return (AccessorNode)defs[i];
					}
				}
			}
		}
	
		IInterface[] baseInterfaces = ((InterfaceNode)iNode).getBaseInterfaceDefinitions(guard);
		for (int i = 0; i < baseInterfaces.length; i++)
		{
			AccessorNode acNode = findMatchingAccessorFromInterface(
					(InterfaceNode)baseInterfaces[i], resolvedNode, guard);
			if (acNode != null)
				return acNode;
		}
		
		return null;
	}

	/**
	 * Finds the nearest base-class function with the same short name, accessor kind and namespace
	 * access, skipping constructors.
	 */
	public IFunction getOverriddenFunction(IFunction aFunction)
	{
		assert CMFactoryInternal.hasLockObject();
		
		IFunction matchingDef = fOverridden.get(aFunction);
		if (matchingDef == MISS)
			return null;
		else if (matchingDef != null)
			return matchingDef;
		
		// assumption is this function is in the inheritance chain already. if it is in the inheritance chain, then
		// there is no way we have a matching function defined in the interface.. we only have matching functions
		// in the class chain
		IASNode root = ((IASNode)aFunction).getAncestorOfType(IType.class);
		// Functions in interfaces or outside any type are cached as misses without being tracked
		// in fMissTable.
		if (root instanceof InterfaceNode || root == null)
		{
			fOverridden.put(aFunction, MISS);
			return null;
		}

		if (root != null)
		{
			IDefinition foundMatch = null;
			ASDefinitionFilter filter = null;
			RecursionGuard guard = new RecursionGuard();
			IClass aBaseClass = ((ClassNode)root).getBaseClassDefinition(guard);
			while (aBaseClass != null)
			{
				filter = ASDefinitionFilter.createAllFunctionsFilter(root);
				if (aFunction.isSetter())
				{
					filter.setClassification(ClassificationValue.SETTERS);
				}
				else if (aFunction.isGetter())
				{
					filter.setClassification(ClassificationValue.GETTERS);
				}
				
				// An unresolved or private namespace returns null without caching anything, so the
				// same call repeats the walk next time.
				INamespace namespaceFound = aFunction.resolveNamespace();
				if (namespaceFound == null)
					return null;
				
				String namespaceStr = namespaceFound.getQualifiedName();
				// if we have privates, we can't search for overriding functions in the base class 
				// up the hierarchy because there is no way they could possibly override
				if (namespaceStr.compareTo(INamespaceConstants.private_) == 0)
				{
					return null;
				}
				else
				{
					// The access rule built from the function's own namespace limits matches to
					// members visible under that namespace.
					filter.setPrimaryAccessRule(AccessValue.createAccessRule(namespaceFound));
				}
			
				IDefinition matchingDefinition = 
									aBaseClass.getMemberByName(aFunction.getShortName(), filter);
				if (matchingDefinition != null && matchingDefinition instanceof IFunction)
				{
					// don't care about overriding constructors
					if (!((IFunction)matchingDefinition).isConstructor())
					{
						foundMatch = matchingDefinition;

						// Breaking before the advance below keeps aBaseClass on the class that
						// holds the match, which addLinkage then uses.
						break;	// out of while loop.. we have our override
					}
				}	

				aBaseClass = aBaseClass.getBaseClassDefinition(guard);
			}

			if (foundMatch instanceof IFunction)
			{
				fOverridden.put(aFunction, (IFunction)foundMatch);
				// add linkage for future clean up when index gets removed or shifted
				addLinkage(aBaseClass, aFunction);					
				
				return (IFunction)foundMatch;
			}
			else
			{
				fOverridden.put(aFunction, MISS);
				updateMissTable(aFunction);
			}
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndex#beforeReset()
	 */
	@Override
	public void beforeReset()
	{
		// Replaces every map rather than clearing it, so nothing cached survives a reset; the
		// numbers are only initial capacities.
		fOverridden = new FunctionMap(100);
		fImplemented = new FunctionMap(100);
		fMatchingGetter = new FunctionMap(50);
		fMatchingSetter = new FunctionMap(50);
		fLinkage = new LRUCache<String, HashSet<String>>();
		fMissTable = new LRUCache<String, TypeComposition>();
	}

	@Override
	public void beforeClose()
	{
		super.beforeClose();
		
		// Closing also discards all cached results.
		beforeReset();
	}
}
