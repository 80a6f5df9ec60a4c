package com.adobe.flexbuilder.codemodel.internal.definitions;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionSet;
import com.adobe.flexbuilder.codemodel.internal.common.CheapArray;

import java.util.List;

/**
 * An IDefinitionSet represents the set of definitions inside a scope.
 * The IDefinitionSet can be searched for definitions that match a filter.
 */
public class ASDefinitionSet implements IDefinitionSet
{
    /**
     * The internal symbols array used by CheapArray.
     */
    private Object fSymbols = CheapArray.create(1);

    /**
     * Constant representing an empty symbols array, passed to CheapArray.
     */
    private static final Object[] emptySymbolsArray = new Object[0];

    /**
     * Compacts the internal symbol storage.
     */
    public void compact()
    {
        fSymbols = CheapArray.optimize(fSymbols, emptySymbolsArray);
    }

    /**
     * Get a particular symbol from the set where the order is arbitrary.
     * @param i The index.
     * @return The definition at the specified index.
     */
    public IDefinition getDefinition(int i)
    {
        return (IDefinition)CheapArray.get(i, fSymbols);
    }

    /**
     * Get the number of symbols in the set.
     * @return The size of the set.
     */
    public int getSize()
    {
        return CheapArray.size(fSymbols);
    }
    
    /**
     * Add the definition to the set.
     * @param d The definition.
     */
    public void add(IDefinition d)
    {
        fSymbols = CheapArray.add(d, fSymbols, emptySymbolsArray);
    }
    
    /**
     * Remove the definition from the set.
     * @param d The definition.
     */
    public void remove(IDefinition d)
    {
        fSymbols = CheapArray.remove(d, fSymbols, emptySymbolsArray);
    }

    /**
     * Returns true if set is empty, false otherwise.
     * @return True if set is empty, false otherwise.
     */
    public boolean isEmpty()
    {
        if (CheapArray.size(fSymbols) == 0)
            return true;

        return false;
    }

    /**
     * Searches for a definition in the ASDefinitionSet that matches the given filter.
     *
     * @param filter Filter to restrict the search.
     * @return Returns the definition if a match is found, otherwise null.
     */
    public IDefinition findDefinition(ASDefinitionFilter filter)
    {
        int numSymbols = CheapArray.size(fSymbols);
        for (int i=0; i<numSymbols; ++i)
        {
            IDefinition type = (IDefinition)CheapArray.get(i, fSymbols);

            if (type != null && filter.matchesClassificationRule(type) &&
                    filter.matchesModifierRules(type) && filter.matchesAccessRule(type) &&
                    filter.matchesIncludeImplicitsAndConstructorsRule(type))
            {
                return type;
            }
        }

        return null;
    }

    /**
     * Adds all definitions in this set that match the given filter to the results.
     * @param filter The filter to use.
     * @param results A list where elements matching filter will be added to.
     */
    public void findAllDefinitions(ASDefinitionFilter filter, List<IDefinition> results)
    {
      	int numSymbols = CheapArray.size(fSymbols);
        for (int i=0; i<numSymbols; ++i)
        {
            IDefinition type = (IDefinition)CheapArray.get(i, fSymbols);
            if (type != null && filter.matchesClassificationRule(type) &&
                    filter.matchesModifierRules(type) && filter.matchesAccessRule(type) &&
                    filter.matchesIncludeImplicitsAndConstructorsRule(type))
      	    {
      	        results.add(type);
      	    }
        }
    }
}
