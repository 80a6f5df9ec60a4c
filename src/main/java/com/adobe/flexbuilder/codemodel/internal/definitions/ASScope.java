package com.adobe.flexbuilder.codemodel.internal.definitions;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IConnectedScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionSet;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMWeakReferenceArray;
import com.adobe.flexbuilder.codemodel.internal.testing.ASDefinitionAdapter;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ComponentBlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.UseNode;
import com.adobe.flexbuilder.codemodel.internal.tree.WithNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ASScope implements IASScope, IAdaptableNode
{	
	protected IScopedNode fBlock;

	private Map<String, IDefinitionSet> fSymbolsToDefinitionSets;

	/**
	 *	Find any namespaces used in blocks above the current code
	 */
	private class OpenNamespaces
	{
		private CMWeakReferenceArray fNamespacesInScope = null;
		
		public OpenNamespaces()
		{
			fNamespacesInScope = new CMWeakReferenceArray(2);
		}
		
		public void addNamespace(IExpressionNode node)
		{
			fNamespacesInScope.addReference(new WeakReference<Object>(node));
		}

		/**
		 * 	Lookup any open namespaces from the compiler model and add them to the
		 * 	list of possible namespaces. A weak references is used so that if the
		 * 	definition for the namespace is modified it will be properly updated 
		 * 	in the return array.
		 */
		public void addNamespacesToCollection(Collection<INamespace> namespaces)
		{
			if(fNamespacesInScope != null) 
			{
				ASDefinitionCache cache = new ASDefinitionCache();
				WeakReference[] objects = fNamespacesInScope.getReferences();
				for(int i = 0; i < objects.length; i++)
				{
					Object object = objects[i].get();
					if (object instanceof INamespace)
					{
						namespaces.add((INamespace)object);
					}
					else if(object instanceof IExpressionNode)
					{
						IDefinition definition = ((IExpressionNode)object).getDefinition(cache);
						if (definition instanceof INamespace)
						{
							namespaces.add((INamespace) definition);
							fNamespacesInScope.replace(new WeakReference<Object>((INamespace)definition), i);
						}
					}
				}
			}	
		}
		
		public void compact()
		{
			fNamespacesInScope.compact();
		}
	}
	
	//lazy 
	private OpenNamespaces fOpenNamespaces;
	
	private CMWeakReferenceArray fImportsInScope;
	
	/**
	 * 	ASScope's constructor.
	 */
	public ASScope(BlockNode block)
	{
		fImportsInScope = null;
		fBlock = block;
		fSymbolsToDefinitionSets = null;
	}	
	
	/**
	 * 	ASScope's constructor.
	 */
	public ASScope(IASScope scope)
	{
		fImportsInScope = null;
		fBlock = scope.getScopeNode();
		fSymbolsToDefinitionSets = scope.getSymbols();
		
		// share the openNamespaces and imports collections
		if(scope instanceof ASScope)
		{
			fOpenNamespaces = ((ASScope)scope).fOpenNamespaces;
			fImportsInScope = ((ASScope)scope).fImportsInScope;
		}
	}
	
	public ASScope()
	{
		fImportsInScope = null;
	}	
	
	/**
	 * 	Clean up any possible weak references.
	 */
	public void compact()
	{
		if(fSymbolsToDefinitionSets != null)
		{		
			Iterator<String> symbols = fSymbolsToDefinitionSets.keySet().iterator();
			while(symbols.hasNext())
			{
				String symbol = symbols.next();
				IDefinitionSet definitionSet = fSymbolsToDefinitionSets.get(symbol);
				definitionSet.compact();
			} 
		}
		
		if(fOpenNamespaces != null)
		{
			fOpenNamespaces.compact();
		}
		
		if(fImportsInScope != null)
		{
			fImportsInScope.compact();
		}
	}	

	/**
	 * 	Return the map of symbols in this scope to their definitionsets, 
	 * 	creating the map lazily.
	 */
	public Map<String, IDefinitionSet> getSymbolsToDefinitionSets()
	{
		if(fSymbolsToDefinitionSets == null)
		{
			fSymbolsToDefinitionSets = new Hashtable<String, IDefinitionSet>();
		}	
		return fSymbolsToDefinitionSets;
	}
	
	/**
	 * 	NOTE: Create FilterInheritedScope instead?
	 */
	protected static class InheritedScope
	{
		private ASDefinitionFilter fFilter;
		private ASScope fScope;
		
		public InheritedScope(ASDefinitionFilter filter, ASScope scope)
		{
			fFilter = new ASDefinitionFilter(filter);
			fFilter.setFindOpenNamespacesInScope(false);
			fScope = scope;
		}
		
		public ASDefinitionFilter getFilter()
		{
			return fFilter;
		}
		
		public ASScope getScope()
		{
			return fScope;
		}
		
		public int hashCode()
		{
			return fScope.hashCode();
		}
		
		public boolean equals(Object obj)
		{
			if(obj instanceof ASScope)
			{
				return ((ASScope)obj).equals(fScope);
			}
			else if(obj instanceof InheritedScope)
			{
				if(((InheritedScope)obj).hashCode() == this.hashCode())
				{
					return true;
				}
				else 
				{
					return false;
				}
			}
			else
			{
				return super.equals(obj);
			}
		}
	}
	
	protected InheritedScope[] getInheritedScopes(ASDefinitionFilter filter, ASDefinitionCache cache, RecursionGuard recursionGuard)
	{
		ASDefinitionFilter inheritFilter = null;
		ArrayList<InheritedScope> inheritedScopes = new ArrayList<InheritedScope>();

		if(fBlock != null && (fBlock.getParent() instanceof ClassNode))
		{
			ClassNode classDefinition = (ClassNode)fBlock.getParent();		
			ClassNode baseClassDefinition = (ClassNode)classDefinition.getBaseClassDefinition(recursionGuard);
			
			if(baseClassDefinition!= null)
			{
				inheritFilter = ASDefinitionFilter.createInheritFilter(filter, baseClassDefinition);
				if(inheritFilter != null)
				{
					inheritedScopes.add(new InheritedScope(inheritFilter, baseClassDefinition.getContents().getASScope()));
				}
			}
	
			// interfaces
			IInterface[] interfaces = classDefinition.getInterfaceDefinitions(recursionGuard);
			for (int i = 0; i < interfaces.length; i++) 
			{
				inheritFilter = ASDefinitionFilter.createInheritFilter(filter, interfaces[i]);
				if(inheritFilter != null)
				{
					inheritedScopes.add(new InheritedScope(inheritFilter, ((InterfaceNode)interfaces[i]).getContents().getASScope()));
				}
			}			
		}
		else if(fBlock!= null && (fBlock.getParent() instanceof InterfaceNode))
		{
			InterfaceNode interfaceDefinition = (InterfaceNode)fBlock.getParent();
			IInterface[] interfaces = interfaceDefinition.getBaseInterfaceDefinitions(recursionGuard);
			for (int i = 0; i < interfaces.length; i++) 
			{
				inheritFilter = ASDefinitionFilter.createInheritFilter(filter, interfaces[i]);
				if(inheritFilter != null)
				{
					inheritedScopes.add(new InheritedScope(inheritFilter, ((InterfaceNode)interfaces[i]).getContents().getASScope()));
				}
			}
		}
		// NOTE: not sure where this should go, but I think both block nodes and iterator nodes can probably have a with node as the direct parent...	
		else if(fBlock != null && fBlock.getParent() instanceof WithNode) 
		{
			IExpressionNode withTarget = ((WithNode)fBlock.getParent()).getTargetExpression();
			IDefinition withType = withTarget.getDefinition(cache);
			if(withType instanceof IVariable)
				withType = ((IVariable)withType).resolveVariableType(cache);
			if(withType!=null)
			{
				inheritFilter = ASDefinitionFilter.createMemberFilter(withTarget, filter.getClassification(), cache);	
				inheritFilter.setPrimaryAccessRule(filter.getPrimaryAccessRule());
				
				if(withType instanceof ClassNode)
					inheritedScopes.add(new InheritedScope(inheritFilter, ((ClassNode)withType).getContents().getASScope()));
				else if(withType instanceof InterfaceNode)
					inheritedScopes.add(new InheritedScope(inheritFilter, ((InterfaceNode)withType).getContents().getASScope()));
			}
		}
		
		return inheritedScopes.toArray(new InheritedScope[0]);
	}

	/**
	 * 	Add a definition to the scope. A number of "canonical" definitions
	 * 	are added as well, such as the file, package, class, interface, etc.
	 * 
	 * 	@param the definition to add
	 */
	public void addDefinition(IDefinition definition)
	{	
		// NOTE: may need to filter out some definitions here, since we define multiple
		// levels of cannonical definitions (MXINamespace vs Namespace, For example)

		// NOTE: probably need to filter out undefined definitions as well. Should
		// also cancel any errors that may be created for the definition as well....
		
		String symbolName = definition.getName();
		symbolName = symbolName.intern();
		
		if (symbolName.equals("") || symbolName.startsWith("__flexbuilder__")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			return;
		}
		
		Map<String, IDefinitionSet> symbolsToDefinitionSets = getSymbolsToDefinitionSets();
		IDefinitionSet definitions = symbolsToDefinitionSets.get(symbolName);
		if (definitions == null)
		{
			definitions = new SparseDefinitionSet();
			definitions.add(definition);
		}
		else
		{
			if(definitions instanceof SparseDefinitionSet &&
			   !definitions.isEmpty())
			{
				IDefinitionSet realDefinitionSet = new ASDefinitionSet();
				realDefinitionSet.add(definitions.getDefinition(0));
				definitions = realDefinitionSet;
				definitions.add(definition);
			}
			else
			{
				definitions.add(definition);
			}
		}
		
		symbolsToDefinitionSets.put(symbolName, definitions);
	}	
	
	/**
	 * 	Add a compiler use namespace to the scope. These can be used to
	 *  open the namespace they point at, to allow searches to find
	 *  definitions inside namespaces using their local name
	 * 
	 * @param the UseNode to add
	 */
	public void addNamespace(UseNode namespace)
	{
		if(fOpenNamespaces == null)
		{
			fOpenNamespaces = new OpenNamespaces();
		}
		fOpenNamespaces.addNamespace(namespace.getTargetNamespaceNode());
	}
	
	/**
	 * 	Add a compiler import node. These are used in searches (usually
	 * 	at file scope) to locate the definitions they import into the 
	 * 	file scope.
	 * 
	 * @param the import to add
	 */
	public void addImport(ImportNode target)
	{
		if(fImportsInScope == null)
		{
			fImportsInScope = new CMWeakReferenceArray(20);
		}
		fImportsInScope.addReference(new WeakReference<Object>(target));
	}
	
    /**
     * 	Remove a definition from the scope.
     * 
     * 	@param the definition to remove.
     */
	public void removeDefinition(IDefinition definition)
	{
		String symbolName = definition.getName();
		IDefinitionSet definitions = getSymbolsToDefinitionSets().get(symbolName);
		if (definitions != null)
		{
			definitions.remove(definition);
			if (definitions.isEmpty())
			{
				getSymbolsToDefinitionSets().remove(symbolName);
			}
			else
			{
				getSymbolsToDefinitionSets().put(symbolName, definitions);
			}
		}
	}
	
	/**
	 *  Whether or not the scope node is empty.
	 *  
	 *  @return Returns true if it is empty.
	 */
	public boolean isEmpty()
	{
		return getSymbolsToDefinitionSets().isEmpty(); 
	}
	
	/**
	 * 	Returns the next IASScope which contains this scope.
	 * 
	 * 	@see IASScope#getContainingScope()
	 */
	public IASScope getContainingScope(RecursionGuard guard, boolean ignoreTemporaryScope)
	{
		if(fBlock != null)
		{
			// cover the case where we are in a component block, which has a class node (the component) as its parent
			if(fBlock instanceof ComponentBlockNode)
			{
				ClassNode classNode = (ClassNode)fBlock.getAncestorOfType(ClassNode.class);
				if(classNode != null && classNode.getContents().getScope() instanceof ASScope)
				{
					// pass up the tree, but one level as we are acting as the containing scope
					ASScope asScope = (ASScope)classNode.getContents().getScope();
					IASScope containingScope = asScope.getContainingScope(guard, ignoreTemporaryScope);
					if((this instanceof IConnectedScope))
					{
						if(!guard.isLoop(containingScope))
							return containingScope;
					}
					else
					{
						return containingScope;
					}						
				}
			}
			else
			{
				// NOTE: this should probably be the filescope, no? maybe ancestor of scoped node type
				// where type != blocknode? where the containerNode != this (to avoid recursion?)
				IASNode containerNode = fBlock.getAncestorOfType(IScopedNode.class);
				if(containerNode != null)
				{
					IASScope scope = ((IScopedNode)containerNode).getScope();
					
					if((this instanceof IConnectedScope))
					{
						if(!guard.isLoop(scope))
							return scope;
					}
					else
					{
						return scope;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 	Return the set of scopes which are "connected" to this scope. For instance,
	 * 	a virtual member function is "connected" to the virtual after it in the file.
	 * 
	 * 	@return An array of connected scopes.
	 * 	@see IASScope#getConnectedScopes()
	 */
	public IConnectedScope[] getConnectedScopes(RecursionGuard set)
	{
		return EMPTY_SCOPE;
	}

	/**
	 * 	Find a definition (by symbolname) hidde according to the IDefinitionFilter passed in.
	 * 	This method uses contextual information (location of source code, open namespaces, 
	 * 	etc) to resolve ambiguities.
	 * 
	 * 	@param name the string to search for.
	 * 	@param filter the filter to use.
	 * 	@param cache the cache to use.
	 * 	@return The resolved definition or null.
	 */
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache)
	{
		RecursionGuard guard = new RecursionGuard();
		try
		{
			return findDefinitionByName(name, filter, cache, guard);
		}
		finally
		{
			guard.clear();
		}
	}
	
	/**
	 * 	Find a definition (by symbolname) according to the IDefinitionFilter passed in.
	 * 	This method uses contextual information (location of source code, open namespaces, 
	 * 	etc) to resolve ambiguities.
	 * 
	 * 	@param name the string to search for.
	 * 	@param filter the filter to use.
	 * 	@param cache the cache to use.
	 * 	@param recursionGuard the recursion guard to use.
	 * 	@return The resolved definition or null.
	 */
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache, RecursionGuard recursionGuard)
	{
		IDefinition definition = null;

		// NOTE: should be added to filter dynamic: indexOf("."), ie: "mx.core.UIComponent" can never be a symbol
		// it is always a qualifiednode... so it never makes sense to look for that as a single symbol. Hmm. I wonder
		// if I have a bug now where the namespace is not on the filter, so that the definitionset is not being used.
		boolean skipToContainingScope = false;
		if(name.indexOf(".") != -1)
		{
			skipToContainingScope = true;
		}
		
		// NOTE: should be added to filter: hasOpenNamespace() methods
		if (!skipToContainingScope && filter.shouldFindOpenNamespacesInScope())
		{
			ArrayList<INamespace> ns = new ArrayList<INamespace>();
			getOpenNamespaces(ns, new RecursionGuard());
			Iterator<INamespace> it = ns.iterator();
			while (it.hasNext())
			{
				filter.addOpenNamespace(it.next());
			}
		}
		
		if(!skipToContainingScope && fSymbolsToDefinitionSets != null)
		{
			IDefinitionSet definitionSet = getSymbolsToDefinitionSets().get(name);
			if(definitionSet != null)
			{
				definition = definitionSet.findDefinition(filter);
				if(definition!=null)
				{
					return definition;
				}
			}
		}

		if(cache == null)		
			cache = new ASDefinitionCache();
			
		// NOTE: should be cached? ranges?
		if(!skipToContainingScope && filter.searchInheritedScopes())
		{
			InheritedScope[] inheritScopes = getInheritedScopes(filter, cache, recursionGuard);
			for(int i = 0; i < inheritScopes.length; i++)
			{
				ASScope scope = inheritScopes[i].getScope();
				if(!recursionGuard.isLoop(scope))
				{
					ASDefinitionFilter inheritFilter = inheritScopes[i].getFilter();
					definition = scope.findDefinitionByName(name, inheritFilter, cache, recursionGuard);
					if(definition != null)
						return definition;
				}
			}
			inheritScopes = null;
		}
		
		IASScope containingScope = null;
		if (filter.searchContainingScope())
		{
			if(filter.searchConnectedScopes())
			{
				containingScope = getContainingScope(recursionGuard, false);
			}

			IASScope tempScope = getContainingScope(recursionGuard, true);
			if(tempScope != null && tempScope != containingScope)
			{
				definition = tempScope.findDefinitionByName(name, filter, cache, recursionGuard);
				if(definition != null)
					return definition;
			}

			if(containingScope != null)
			{
				definition = containingScope.findDefinitionByName(name, filter, cache, recursionGuard);
				if(definition != null)
					return definition;
			}
		}
		
		if(filter.searchConnectedScopes())
		{
			containingScope = this;
			while(containingScope != null)
			{
				IConnectedScope[] connectedScopes = containingScope.getConnectedScopes(recursionGuard);
				// only the nearest scope that has connected scopes is searched
				if(connectedScopes.length > 0)
				{
					for(int i = 0; i < connectedScopes.length; i++)
					{
						definition = connectedScopes[i].findDefinitionByName(name, filter, cache, recursionGuard);
						if(definition != null)
						{
							return definition;
						}
					}
					return null;
				}
				containingScope = containingScope.getContainingScope(recursionGuard, false);
			}
		}
		return null;
	}

	/**
	 * 	Find all definitions (by symbolname) according to the IDefinitionFilter passed in.
	 * 
	 * 	@param name the string to search for.
	 * 	@param filter the filter to use.
	 * 	@param cache the cache to use.
	 * 	@param definitions the output list of definitions that match in this scope and all containing
	 * 					   scopes, based on the filter.
	 */
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions)
	{
		RecursionGuard guard = new RecursionGuard();
		try
		{
			findAllDefinitionsByName(name, filter, cache, definitions, guard);
		}
		finally
		{
			guard.clear();
		}
	}
		
	/**
	 * 	Find all definitions (by symbolname) according to the IDefinitionFilter passed in.
	 * 
	 * 	@param name the string to search for.
	 * 	@param filter the filter to use.
	 * 	@param cache the cache to use.
	 * 	@param definitions the output list of definitions that match in this scope and all containing
	 * 					   scopes, based on the filter.
	 * 	@param recursionGuard the guard to use for backpointers, etc.
	 */
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions, RecursionGuard recursionGuard)
	{
		boolean skipToContainingScope = false;
		if(name.indexOf(".") != -1)
		{
			skipToContainingScope = true;
		}
		
		if (!skipToContainingScope && filter.shouldFindOpenNamespacesInScope())
		{
			ArrayList<INamespace> ns = new ArrayList<INamespace>();
			getOpenNamespaces(ns, new RecursionGuard());
			Iterator<INamespace> it = ns.iterator();
			while (it.hasNext())
			{
				filter.addOpenNamespace(it.next());
			}
		}
		
		if(!skipToContainingScope && fSymbolsToDefinitionSets != null)
		{
			IDefinitionSet definitionSet = getSymbolsToDefinitionSets().get(name);
			if(definitionSet != null)
			{
				definitionSet.findAllDefinitions(filter, definitions);
			}
		}

		if(cache == null)		
			cache = new ASDefinitionCache();
			
		if(!skipToContainingScope && filter.searchInheritedScopes())
		{
			InheritedScope[] inheritScopes = getInheritedScopes(filter, cache, recursionGuard);
			for(int i = 0; i < inheritScopes.length; i++)
			{
				ASScope scope = inheritScopes[i].getScope();
				if(!recursionGuard.isLoop(scope))
				{
					ASDefinitionFilter inheritFilter = inheritScopes[i].getFilter();
					scope.findAllDefinitionsByName(name, inheritFilter, cache, definitions, recursionGuard);
				}
			}
			inheritScopes = null;
		}
		
		IASScope containingScope = null;
		if (filter.searchContainingScope())
		{
			if(filter.searchConnectedScopes())
			{
				containingScope = getContainingScope(recursionGuard, false);
			}

			IASScope tempScope = getContainingScope(recursionGuard, true);
			if(tempScope != null && tempScope != containingScope)
			{
				tempScope.findAllDefinitionsByName(name, filter, cache, definitions, recursionGuard);
			}

			if(containingScope != null)
			{
				containingScope.findAllDefinitionsByName(name, filter, cache, definitions, recursionGuard);
			}
		}
		
		if(filter.searchConnectedScopes())
		{
			containingScope = this;
			while(containingScope != null)
			{
				IConnectedScope[] connectedScopes = containingScope.getConnectedScopes(recursionGuard);
				if(connectedScopes.length > 0)
				{
					for(int i = 0; i < connectedScopes.length; i++)
					{
						connectedScopes[i].findAllDefinitionsByName(name, filter, cache, definitions, recursionGuard);
					}
					return;
				}
				containingScope = containingScope.getContainingScope(recursionGuard, false);
			}
		}
	}
	
	/**
	 * 	Find all symbols according to the IDefinitionFilter passed in.
	 * 	This method uses contextual information (location of source code, open namespaces, 
	 * 	etc) to resolve ambiguities.
	 * 
	 * 	@param filter the filter to use.
	 * 	@param cache the cache to use.
	 * 	@param definitions the output list of definitions that match in this scope and all containing
	 * 					   scopes, based on the filter.
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions)
	{
		RecursionGuard guard = new RecursionGuard();
		try
		{
			findAllDefinitions(filter, cache, definitions, guard);
		}
		finally
		{
			guard.clear();
		}
	} 

	/**
	 * 	Find all symbols according to the IDefinitionFilter passed in.
	 * 	This method uses contextual information (location of source code, open namespaces, 
	 * 	etc) to resolve ambiguities.
	 * 
	 * 	@param filter the filter to use.
	 * 	@param cache the cache to use.
	 * 	@param definitions the output list of definitions that match in this scope and all containing
	 * 					   scopes, based on the filter.
	 * 	@param recursionGuard the guard to use for backpointers, etc.
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions, RecursionGuard recursionGuard)
	{
		if (filter.shouldFindOpenNamespacesInScope())
		{
			ArrayList<INamespace> ns = new ArrayList<INamespace>();
			getOpenNamespaces(ns, new RecursionGuard());
			Iterator<INamespace> it = ns.iterator();
			while (it.hasNext())
			{
				filter.addOpenNamespace(it.next());
			}
		}
		
		if(fSymbolsToDefinitionSets != null)
		{
			Iterator<String> names = getSymbolsToDefinitionSets().keySet().iterator();
			while(names.hasNext())
			{
				String name = names.next();
				IDefinitionSet definitionSet = getSymbolsToDefinitionSets().get(name);
				definitionSet.findAllDefinitions(filter, definitions);
			}
		}

		if(cache == null)		
			cache = new ASDefinitionCache();
			
		if(filter.searchInheritedScopes())
		{
			InheritedScope[] inheritScopes = getInheritedScopes(filter, cache, recursionGuard);
			for(int i = 0; i < inheritScopes.length; i++)
			{
				ASScope scope = inheritScopes[i].getScope();
				if(!recursionGuard.isLoop(scope))
				{
					ASDefinitionFilter inheritFilter = inheritScopes[i].getFilter();
					scope.findAllDefinitions(inheritFilter, cache, definitions, recursionGuard);
				}
			}
			inheritScopes = null;
		}
		
		IASScope containingScope = null;
		if (filter.searchContainingScope())
		{
			if(filter.searchConnectedScopes())
			{
				containingScope = getContainingScope(recursionGuard, false);
			}

			IASScope tempScope = getContainingScope(recursionGuard, true);
			if(tempScope != null && tempScope != containingScope)
			{
				tempScope.findAllDefinitions(filter, cache, definitions, recursionGuard);
			}

			if(containingScope != null)
			{
				containingScope.findAllDefinitions(filter, cache, definitions, recursionGuard);
			}
		}
		
		if(filter.searchConnectedScopes())
		{
			containingScope = this;
			while(containingScope != null)
			{
				IConnectedScope[] connectedScopes = containingScope.getConnectedScopes(recursionGuard);
				if(connectedScopes.length > 0)
				{
					for(int i = 0; i < connectedScopes.length; i++)
					{
						connectedScopes[i].findAllDefinitions(filter, cache, definitions, recursionGuard);
					}
					return;
				}
				containingScope = containingScope.getContainingScope(recursionGuard, false);
			}
		}
	} 

	/**
	 * 	@see IAdaptableNode#getAdaptableName()
	 */
	public String getAdaptableName()
	{
		return "Scope"; //$NON-NLS-1$
	}
	
	/**
	 * 	Get any children of this node that are IASNodes.
	 * 
	 * 	@see IAdaptableNode#getAdaptableChildren()
	 */
	public IAdaptableNode[] getAdaptableChildren()
	{
		ArrayList<ASDefinitionAdapter> children = new ArrayList<ASDefinitionAdapter>();
		
		// add definitions if available
		if(fSymbolsToDefinitionSets != null)
		{
			Iterator<String> keys = getSymbolsToDefinitionSets().keySet().iterator();
			while(keys.hasNext())
			{
				String key = keys.next();
				IDefinitionSet definitionSet = getSymbolsToDefinitionSets().get(key);
				int numSymbols = definitionSet.getSize();
				for(int i = 0; i < numSymbols; i++)
				{
					children.add(new ASDefinitionAdapter(key, (NodeBase)definitionSet.getDefinition(i)));
				}
			}			
		}
		 	 
		IAdaptableNode[] out = new IAdaptableNode[children.size()];
		for(int i = 0; i < children.size(); i++)
		{
			IAdaptableNode child = children.get(i);
			out[i] = child;
		}
		return out;
	}
	
	/**
	 * 	Get any attributes of this node that should be
	 * 	exposed to the testing system.
	 * 
	 * 	@see IAdaptableNode#getAdaptableAttributes()
	 */
	public String[] getAdaptableAttributes()
	{
		String[] attributes = new String[0];
		return attributes;
	}
	
	/**
	 * 	Return the value of a current attribute.
	 * 
	 *  @param attribute the requested attribute
	 * 
	 * 	@see IAdaptableNode#getAdaptableAttribute()
	 */
	public String getAdaptableAttribute(String attribute)
	{
		return null;
	}
	
	/**
	 * 	Get the scoped node which this IASScope
	 * 	represents.
	 * 
	 *  @return The node
	 */
	public IScopedNode getScopeNode()
	{
		return fBlock;
	}
	
	/**
	 *  Return the symbols stored in this scope
	 *  
	 *  @return The set of symbols and definitions.
	 */
	public Map<String, IDefinitionSet> getSymbols()
	{
		return fSymbolsToDefinitionSets;
	}
	
	/**
	 * 	Return all open namespaces referenced from this scope and up.
	 * 
	 * 	@param namespaces the collection to add the nodes to.
	 */
	public void getOpenNamespaces(Collection<INamespace> namespaces, RecursionGuard guard)
	{
		if (fOpenNamespaces != null)
		{
			fOpenNamespaces.addNamespacesToCollection(namespaces);
		}

		IASScope containingScope = getContainingScope(guard, true);
		if (containingScope != null)
		{
			containingScope.getOpenNamespaces(namespaces, guard);
		}
		
		IConnectedScope[] scopes = getConnectedScopes(guard);
		for (int i = 0; i < scopes.length; i++)
		{
			scopes[i].getOpenNamespaces(namespaces, guard);
		}
	}

	/**
	 * 	Return all imports in up-reference order in a set. This is slightly weird,
	 *  in that when we are at the top we fill in all the other files under this
	 * 	package. That should be fine, since we will reference them in any scope.
	 * 	
	 * 	@param imports the collection of imports.
	 * 
	 * 	// NOTE: name collisions at the package level here - so we should scan for package
	 * 	// collisions, and add them to the "unresolved identifier name" hint
	 */
	@SuppressWarnings("unchecked")
	public void getAllImportNodes(Collection<IImportNode> imports, RecursionGuard guard)
	{
		if (fImportsInScope != null)
		{			
			WeakReference[] references = fImportsInScope.getReferences();
			for (int i = 0; i < references.length; i++)
			{
				Object object = references[i].get();
				if (object instanceof IImportNode)
				{
					imports.add((IImportNode)object);
				}
			}
		}
		
		// if the parent isnt a package, there is no reason to look around us for other imports
		if(!(getScopeNode().getParent() instanceof PackageNode))
		{
			IASScope containingScope = getContainingScope(guard, true);
			if (containingScope instanceof ASScope)
			{
				((ASScope )containingScope).getAllImportNodes(imports, guard);
			}
		}
		// but if it is a package,
		else
		{
			// find the parent file scope (in ANY package)
			IASScope containingScope = getContainingScope(guard, true);
			if (containingScope instanceof ASFileScope)
			{
				// and use it to get ALL the scopes
				IConnectedScope[] scopes = containingScope.getConnectedScopes(guard);
				for (int i = 0; i < scopes.length; i++)
				{
					if (scopes[i] instanceof ASScope)
					{
						((ASScope)scopes[i]).getAllImportNodes(imports, guard);
					}
				}
			}
		}
	}
	
	/**
	 * 	Return all imports in up-reference order in a set. This is slightly weird,
	 *  in that when we are at the top we fill in all the other files under this
	 * 	package. That should be fine, since we will reference them in any scope.
	 * 	
	 * 	@param imports the collection of imports.
	 * 
	 * 	// NOTE: this looks at all package siblings -- even if there isnt a name collision
	 * 	the compiler will squawk that (forgot which type).... so should be create those hint too?
	 */
	@SuppressWarnings("unchecked")
	public void getAllImports(Collection<String> imports, RecursionGuard guard)
	{
		if (fImportsInScope != null)
		{			
			WeakReference[] references = fImportsInScope.getReferences();
			for (int i = 0; i < references.length; i++)
			{
				Object object = references[i].get();
				if (object instanceof IImportNode)
				{
					IImportNode importNode = (IImportNode)object;
					if(importNode.getImportKind() != IImportNode.ImportKind.MXML_NAMESPACE_IMPORT)
					{
						imports.add(importNode.getImportName());
					}
				}
			}
		}
		
		// if the parent isnt a package, there is no reason to look around us for other imports
		if(!(getScopeNode().getParent() instanceof PackageNode))
		{
			IASScope containingScope = getContainingScope(guard, true);
			if (containingScope instanceof ASScope)
			{
				((ASScope )containingScope).getAllImports(imports, guard);
			}
		}
		// but if it is a package,
		else if(getScopeNode().getParent() instanceof PackageNode)
		{
			StringBuilder builder = new StringBuilder();
			builder.append(((PackageNode)getScopeNode().getParent()).getName());
			
			// and the package is not the default package (IE it has a name)
			if(builder.length() > 0) 
			{
				builder.append(".");
				imports.add(builder.toString());
			}
		
			// find the parent file scope (in ANY package)			
			IASScope containingScope = getContainingScope(guard, true);
			if (containingScope instanceof ASFileScope)
			{
				// and use it to get ALL the scopes
				IConnectedScope[] scopes = containingScope.getConnectedScopes(guard);
				for (int i = 0; i < scopes.length; i++)
				{
					if (scopes[i] instanceof ASScope)
					{
						((ASScope)scopes[i]).getAllImports(imports, guard);
					}
				}
			}
		}
	}

	/**
	 *  Returns the hash code for this scope, based on the path of the file it belongs to.
	 */
	public int hashCode()
	{
		if(fBlock instanceof FileNode)
		{
			return ((FileNode)fBlock).getPath().hashCode();
		}
		else
		{
			IASNode node = fBlock.getAncestorOfType(FileNode.class);
			if(node instanceof FileNode)
				return ((FileNode)node).getPath().hashCode();
			return super.hashCode();
		}
	}
}
