/*
 * Wraps a parent scope and sends every lookup through ASScope after first replacing the caller's
 * filter with a rebuilt included-symbols filter. When the inherited block fBlock is a FileNode,
 * that file node supplies the connected scopes and any temporary enclosing scope, and no inherited
 * scopes are searched. Equality and hash codes are keyed on the parent scope given to the
 * constructor, so two ConnectedScopes over the same parent compare equal.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IConnectedScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;

import java.util.List;

public class ConnectedScope extends ASScope implements IConnectedScope
{	
	
	/**
	 * Constant empty array
	 */
	private static final InheritedScope[] EMPTY_INHERITED_SCOPE = new InheritedScope[0];

	/**
	 * Creates a new scope connected to the provided parent scope
	 * 
	 * @param block
	 * 		The parent scope for this scope
	 */
	public ConnectedScope(IASScope block)
	{
		super(block);
		
		// Kept apart from the superclass state because hashCode and equals rely on this reference
		// alone.
		fParentScope = block;
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public IConnectedScope[] getConnectedScopes(RecursionGuard guard)
	{
		// Only a file-level block has connected scopes; any other block reports the shared empty
		// array.
		if (fBlock instanceof FileNode)
		{
			return ((FileNode)fBlock).getConnectedScopes(guard);
		}
		else
		{
			return EMPTY_SCOPE;
		}
	}
	
	/**
	 * @see com.adobe.flexbuilder.codemodel.definitions.IASScope#getContainingScope()
	 */
	@Override
	public IASScope getContainingScope(RecursionGuard scopeGuard, boolean ignoreTemporaryScope)
	{
		// Passing ignoreTemporaryScope as true skips the file's temporary enclosing scope and goes
		// straight to the ASScope lookup.
		if (!ignoreTemporaryScope && fBlock instanceof FileNode)
		{
			IASScope containerNode = ((FileNode)fBlock).getTemporaryEnclosingScope(scopeGuard);
			// The VISITED_SCOPE sentinel means the guard has already passed this file, so null
			// ends the outward walk instead of falling back to super; a plain null falls through
			// to super below.
			if (containerNode == FileNode.VISITED_SCOPE)
			{
				// Already visited: stop here to avoid a cycle
				return null;
			}
			else if (containerNode != null)
			{
				return containerNode;
			}
		}
		return super.getContainingScope(scopeGuard, ignoreTemporaryScope);
	}

	/**
	 * @see com.adobe.flexbuilder.codemodel.internal.definitions.ASScope#getInheritedScopes(com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter, com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache, com.adobe.flexbuilder.codemodel.definitions.RecursionGuard)
	 */
	@Override
	protected InheritedScope[] getInheritedScopes(ASDefinitionFilter filter, ASDefinitionCache cache, RecursionGuard recursionGuard)
	{
		if (fBlock instanceof FileNode)
		{
			// A scope whose block is a file searches no inherited scopes at all.
			return EMPTY_INHERITED_SCOPE;
		}
		else
		{
			return super.getInheritedScopes(filter, cache, recursionGuard);
		}
	}

	/**
	 * Builds an included-symbols filter that carries over the search scope and
	 * open-namespace settings of the given filter.
	 * 
	 * @param filter
	 * @return a new filter
	 */
	private ASDefinitionFilter getFilter(ASDefinitionFilter filter)
	{
		// Only the classification and context are copied here; of the caller's other settings,
		// just the two below carry over.
		ASDefinitionFilter createIncludedSymbolsFilter = ASDefinitionFilter.createIncludedSymbolsFilter(filter.getClassification(), filter.getContext());
		// If the caller searches either inherited or containing scopes, the new filter is widened
		// to CONTAINING_SCOPES; otherwise it keeps the factory's default search scope.
		if (filter.searchInheritedScopes() || filter.searchContainingScope())
			createIncludedSymbolsFilter.setSearchScopeRule(ASDefinitionFilter.SearchScopeValue.CONTAINING_SCOPES);
		createIncludedSymbolsFilter.setFindOpenNamespacesInScope(filter.shouldFindOpenNamespacesInScope());
		return createIncludedSymbolsFilter;
	}

	@Override
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions)
	{
		// Every lookup overload swaps the filter the same way, so all entry points search with
		// identical rules.
		super.findAllDefinitions(getFilter(filter), cache, definitions);
	}

	@Override
	public void findAllDefinitions(ASDefinitionFilter filter, ASDefinitionCache cache, List<IDefinition> definitions,
			RecursionGuard guard)
	{
		super.findAllDefinitions(getFilter(filter), cache, definitions, guard);
	}

	@Override
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache,
			List<IDefinition> definitions)
	{
		super.findAllDefinitionsByName(name, getFilter(filter), cache, definitions);
	}

	@Override
	public void findAllDefinitionsByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache,
			List<IDefinition> definitions, RecursionGuard guard)
	{
		super.findAllDefinitionsByName(name, getFilter(filter), cache, definitions, guard);
	}

	@Override
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache)
	{
		return super.findDefinitionByName(name, getFilter(filter), cache);
	}

	@Override
	public IDefinition findDefinitionByName(String name, ASDefinitionFilter filter, ASDefinitionCache cache,
			RecursionGuard guard)
	{
		return super.findDefinitionByName(name, getFilter(filter), cache, guard);
	}

	@Override
	public int hashCode()
	{
		// Matches equals, which compares parent scopes.
		return fParentScope.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ConnectedScope)
		{
			boolean equals = ((ConnectedScope) obj).fParentScope.equals(fParentScope);
			if (!equals)
			{
				return false;
			}
			return equals;
		}
		else if (obj instanceof ASScope)
		{
			boolean equals = ((ASScope) obj).equals(fParentScope);
			if (!equals)
			{
				// An ASScope whose equals check fails still counts as equal when its hash code
				// matches the parent's hash code.
				if (((ASScope)obj).hashCode() == this.fParentScope.hashCode())
					return true;
		
				return false;
			}
			return equals;
		}
		else
		{
			// Objects that are not scopes fall back to the superclass equality.
			return super.equals(obj);
		}
	}

	private IASScope fParentScope;
}
