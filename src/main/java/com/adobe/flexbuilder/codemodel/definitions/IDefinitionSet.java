package com.adobe.flexbuilder.codemodel.definitions;

import java.util.List;

/**
 * The IDefinitionSet interface primarily serves as optimization interface for scopes. When iterating
 * over a known name in a large SymbolTable, it is undesirable to do a double iteration over the entire table.
 * This becomes more true when iterating in high levels of a scope, such as a global scope.
 * Note that there isn't an add function which returns the replaced definition to disallow duplicate IDefinitionS
 * being added.
 */
public interface IDefinitionSet
{
	/**
	 * This method will compact the DefinitionSet to occupy minimal memory
	 */
	public void compact();
	
	/**
	 * This method retrieves the IDefinition by the specified index from the IDefinitionSet
	 * @param index The specified index of the IDefinition
	 * @return The IDefinition at the index. null if index is invalid
	 */
	public IDefinition getDefinition(int index);

	/**
	 * This indicates how many members are in the IDefinitionSet
	 * @return The number of definitions in the set
	 */
	public int getSize();

	/**
	 * This adds a new IDefinition to the IDefinitionSet
	 * @param def The new IDefinition whose namespace does not conflict with any existing IDefinition
	 */
	public void add(IDefinition def);

	/**
	 * This removes an existing IDefinition from the IDefinitionSet
	 * @param def The existing IDefinition to remove
	 */
	public void remove(IDefinition def);
	
	/**
	 * This method indicates if the DefinitionSet is empty
	 * @return True, if the DefinitionSet is empty
	 */
	public boolean isEmpty();

	/**
	 * This function looks for the IDefinition that the filter represents
	 * @param filter The filter which will qualify the IDefinition
	 * @return The IDefinition matching the filter, null otherwise
	 */
	public IDefinition findDefinition(ASDefinitionFilter filter);

	/**
	 * Find all definitions in the symbol table that satisfy this filter
	 * @param filter The filter which defines the Definitions to add
	 * @param definitions The list to add Definitions to
	 */
	public void findAllDefinitions(ASDefinitionFilter filter, List<IDefinition> definitions);
}
