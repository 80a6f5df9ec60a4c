package com.adobe.flexbuilder.codemodel.definitions;

/**
 * An IClass that has a collection type
 */
public interface ITypedClass extends IClass
{
	/**
	 * Resolves the collection type of the class
	 * @param aFactory The ASDefinitionCache to use
	 * @return The collection IType, null if it cannot be resolved
	 */
	public IType resolveCollectionType(ASDefinitionCache aFactory);
	
	/**
	 * This indicates the collection type represented by this class, which is a String
	 * representing the full qualified name (including package) of the appropriate type determined by this class.
	 * @return The non-null collection type represented by this class
	 */
	public String getCollectionType();
}
