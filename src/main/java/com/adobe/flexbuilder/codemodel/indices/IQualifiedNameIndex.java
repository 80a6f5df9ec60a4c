package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * This is a helper index that is used to make it easy to get the IDefinition for
 * a particular Qualified Name.
 *
 */
public interface IQualifiedNameIndex extends IIndex
{
	/**
	 * The index key
	 */
	public static final String ID = "qualifiedNameIndex";
	
	/**
	 * @param name the fully qualified name of the definition
	 * @return The IDefinition of the item, or null if we cannot find an IDefinition for the particular name
	 */
	public abstract IDefinition getByQualifedName(String name);
	
}
