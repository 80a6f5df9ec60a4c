package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * The IDefinitionQuery interface defines the specific type of query that will contain
 * a method that will return an IDefinition lookup associated with the specific query.
 * This IDefinition can still potentially be null if the user cannot yet lookup up
 * their definitions, as can be the case for package/files, etc. 
 * @see IQuery
 */
public interface IDefinitionQuery extends IQuery
{
	public IDefinition getDefinition();
}
