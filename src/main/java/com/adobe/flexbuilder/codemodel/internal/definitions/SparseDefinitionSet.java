/*
 * Holds at most one definition: add overwrites it and remove clears it only for the same instance.
 * findDefinition hands it back only when the filter's classification, modifier, access and
 * implicits/constructor rules all pass, and findAllDefinitions appends that single result when
 * there is one.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionSet;

import java.util.List;

/**
 * The smallest implementation of IDefinitionSet.
 * The only thing it holds is one definition.
 */
public class SparseDefinitionSet implements IDefinitionSet
{
	/**
	 * @inheritDoc
	 */
	public void add(IDefinition definition)
	{
		// Replaces any stored definition instead of growing, so getSize never exceeds 1.
		fDefinition = definition;
	}

	/**
	 * @inheritDoc
	 */
	public void compact()
	{
		// Nothing to compact
	}
	
	/**
	 * @inheritDoc
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, List<IDefinition> definitions)
	{
		IDefinition findDefinition = findDefinition(filter);
		if (findDefinition != null)
		{
			definitions.add(findDefinition);
		}
	}

	/**
	 * @inheritDoc
	 */
	public IDefinition findDefinition(ASDefinitionFilter filter)
	{
		IDefinition def = null;
		if (fDefinition != null)
		{
			// The checks are nested, so the first failing rule stops evaluation and the result
			// stays null.
			if (filter.matchesClassificationRule(fDefinition))
			{
				if (filter.matchesModifierRules(fDefinition))
				{
					if (filter.matchesAccessRule(fDefinition))
					{
						if (filter.matchesIncludeImplicitsAndConstructorsRule(fDefinition))
						{
							def = fDefinition;
						}
					}
				}
			}
		}
		return def;
	}

	/**
	 * {@inheritDoc}
	 */
	public IDefinition getDefinition(int i)
	{
		// Index 0 returns the stored definition, which is null when empty; every other index
		// returns null.
		if (i == 0)
			return fDefinition;
		return null;
	}

	public int getSize() {
		return fDefinition != null ? 1 : 0;
	}

	public boolean isEmpty() {
		return fDefinition == null ? true : false;
	}

	public void remove(IDefinition definition)
	{
		// Compared by identity, so an equal but distinct definition leaves the set unchanged.
		if (fDefinition == definition)
			fDefinition = null;
	}

	/**
	 * Holds the definition object
	 */
	private IDefinition fDefinition;
}
