/*
 * Declares an index that finds functions by short, qualified or as-is name, or lists them all.
 */
package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IFunction;

import java.util.Collection;

public interface IFunctionNameIndex extends IIndex
{
	/** The index key */
	public static final String ID = "functionName";
	
	public abstract IFunction[] getByShortName( String shortName );
	public abstract IFunction getByQualifiedName( String name );
	/**
	 * The as-is lookup takes the namespaces in which the name may be matched.
	 */
	public abstract IFunction getByAsIsName( String name, Collection<String> namespaces );
	public abstract IFunction[] getAllFunctions();
}
