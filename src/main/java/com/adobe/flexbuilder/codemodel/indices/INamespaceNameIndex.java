package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.Collection;

public interface INamespaceNameIndex extends IIndex
{
	/** The index key */
	public static final String ID = "namespaceIndex";

	public abstract INamespace getByQualifiedName(String name);

	public abstract INamespace[] getByShortName(String name);

	public abstract INamespace[] getByURI(String name);

	public abstract INamespace getByAsIsName( String name, Collection<String> namespaces );

	public abstract INamespace[] getAllNamespaces();

	/**
	 * @param includeTestSources whether test source roots are included. Passing <code>false</code> will
	 * cause the results to only contain INamespaces from main source roots.
	 * @return an array of all the Namespaces in the index
	 */
	public abstract INamespace[] getAllNamespaces(boolean includeTestSources);

	/**
	 * @return an array of all the Namespaces in this scope.
	 */
	public abstract INamespace[] getAllNamespaces(IASNode scope);
}
