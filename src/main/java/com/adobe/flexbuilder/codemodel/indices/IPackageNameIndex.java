package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IPackage;

/**
 * This is a lookup table for packages.
 */
public interface IPackageNameIndex extends IIndex
{
	/** The index key */
	public static final String ID = "packageName";

	/**
	 * There are no methods for short name or as-is names.
	 * 
	 * @param name The name of the package we are looking for
	 * @return the package found, or null if it cannot be found
	 */
	public abstract IPackage getByQualifiedName( String name );

	/**
	 * @return an array of all of the first prefixes of the packages that are available to use.
	 */
	public abstract String[] getAllFirstPrefixes();
}
