package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IVariable;

import java.util.Collection;

public interface IVariableNameIndex extends IIndex
{
	/** The index key */
	public static final String ID = "variableName";
	
	public abstract IVariable[] getByShortName( String shortName);
	public abstract IVariable getByQualifiedName( String name );

	public abstract IVariable getByAsIsName( String name, Collection<String> namespaces );

	/**
	 * @return an array of all of the variables in the index
	 */
	public abstract IVariable[] getAllVariables();
}
