package com.adobe.flexbuilder.codemodel.internal.search;

/**
 * The ITextQuery interface defines the specific type of query that will contain
 * a set of one or more text strings that needs to be searched for in a file.
 * @see IQuery
 */
public interface ITextQuery extends IQuery
{
	public String getQueryString();
}
