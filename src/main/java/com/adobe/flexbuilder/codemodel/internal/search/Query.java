/*
 * Builds Lucene term queries for a definition's short name plus any extra terms in the inherited
 * fTerms list. getSearchTerms fixes the term order, and both query builders map each term onto the
 * contents field.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;

/**
 * IDefinition query instance.
 *
 */
public class Query extends BaseQuery implements IDefinitionQuery
{
	/**
	 * Constructor.
	 * @param definition the definition to search for
	 */
	public Query(IDefinition definition)
	{
		fDefinition = definition;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseQuery#getSearchQueries()
	 */
	public org.apache.lucene.search.Query[] getSearchQueries()
	{
		String[] terms = getSearchTerms();
		org.apache.lucene.search.Query[] retVal = new org.apache.lucene.search.Query[terms.length];
		for (int i = 0; i < terms.length; i++)
		{
			// There is one TermQuery per term, in getSearchTerms order, and all of them target the
			// contents field.
			retVal[i] = new TermQuery(new Term("contents", terms[i]));
		}
		return retVal;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseQuery#getSearchedTerms(org.apache.lucene.index.IndexReader)
	 */
	public Term[] getSearchedTerms(IndexReader reader)
	{
		String[] searchTerms = getSearchTerms();
		Term[] retVal = new Term[searchTerms.length];
		for (int i = 0; i < searchTerms.length; i++)
		{
			retVal[i] = new Term("contents", searchTerms[i]);
		}
		return retVal;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseQuery#getSearchTerms()
	 */
	public String[] getSearchTerms()
	{
		// With no extra terms only the short name is searched; otherwise the extra terms come
		// first and the short name last, so fTerms [a, b] gives [a, b, shortName].
		if (fTerms.size() == 0)
		{
			return new String[]{fDefinition.getShortName()};
		}
		String[] retVal = new String[fTerms.size() + 1];
		for (int i = 0; i < fTerms.size(); i++)
		{
			retVal[i] = fTerms.get(i);
		}
		retVal[fTerms.size()] = fDefinition.getShortName();
		return retVal;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.IDefinitionQuery#getDefinition()
	 */
	public IDefinition getDefinition()
	{
		return fDefinition;
	}
	
	// Properties
	/**
	 * Definition property.
	 */
	private IDefinition fDefinition;
}
