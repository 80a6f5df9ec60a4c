package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.Collection;

public interface IInterfaceNameIndex extends IIndex
{
	/** The index key */
	public static final String ID = "interface";

	public abstract IInterface[] getByShortName( String name );
	public abstract IInterface getByQualifiedName( String name );
	public abstract IInterface getByAsIsName( String name, Collection<String> namespaces );
	public abstract IInterface[] getAllInterfaces();

	/**
	 * Gets all of the interfaces in the project, with the option to exclude test source roots
	 * from the results.
	 * 
	 * @param includeTestSources whether test source roots are included. Passing <code>false</code> will
	 * cause the results to only contain IInterfaces from main source roots.
	 * @return All of the interfaces found.
	 */
	public abstract IInterface[] getAllInterfaces( boolean includeTestSources );

	/**
	 * @return an array of all the Interfaces in this scope.
	 */
	public abstract IInterface[] getAllInterfaces( IASNode scope );
}
