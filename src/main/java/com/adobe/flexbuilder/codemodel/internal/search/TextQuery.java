package com.adobe.flexbuilder.codemodel.internal.search;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.WildcardTermEnum;

/**
 * Simple query class for searching text. 
 */
public class TextQuery extends BaseQuery implements ITextQuery
{
	/**
	 * stored query string used for searching 
	 */
	private String fText;
	
	/**
	 * Constructor
	 * @param str the string to query on
	 */
	public TextQuery( String str ) 
	{ 
		fText = str;
	}
	
	/**
	 * Constructs the Lucene queries necessary to get at the results. 
	 * @see ITextQuery#getSearchQueries()
	 */
	public org.apache.lucene.search.Query[] getSearchQueries() 
	{
		// get the search terms and return them as wildcard queries
		String[] searchTerms = getSearchTerms();
		org.apache.lucene.search.Query[] retVal = new org.apache.lucene.search.Query[searchTerms.length];
		for ( int i = 0; i < searchTerms.length; i++ )
		{
			retVal[i] = new WildcardQuery( new Term( "contents", searchTerms[i] ));
		}
		return retVal;
	}

	/**
	 * Get the query string, usually for identification purposes 
	 * @see ITextQuery#getQueryString()
	 */
	public String getQueryString()
	{
		// return the stored text
		return fText;
	}

	/**
	 * Get the elements that are searched on. This is then transformed into queries
	 * by getSearchQueries
	 * @see ITextQuery#getSearchTerms()
	 */
	@Override
	public String[] getSearchTerms()
	{
		return new String[] { fText }; 
	}

	/**
	 * The actual Terms that are searched on. This is not just the text from the query, but after
	 * the wildcards are evaluated.
	 * @see ITextQuery#getSearchedTerms(IndexReader)
	 */
	public Term[] getSearchedTerms(IndexReader reader)
	{	
		try
		{
			ArrayList<Term> retVal = new ArrayList<Term>();
			String[] searchTerms = getSearchTerms();
			for ( int i = 0; i < searchTerms.length; i++ )
			{
				String string = searchTerms[i];
				// if there's a wildcard, we have to expand it manually
				if ( string.contains("*") || string.contains("?") ) 
				{
					WildcardTermEnum termEnum = new WildcardTermEnum(reader, new Term( "contents", string ));
					do
					{
						Term term = termEnum.term();
						if ( term != null ) retVal.add(term);
					}
					while ( termEnum.next() );
					termEnum.close();
				}
				else
				{
					retVal.add( new Term( "contents", string) );
				}
			}
			
			return retVal.toArray( new Term[0] );
		}
		catch ( IOException ex )
		{
			// fall through to the empty result
		}
		
		return new Term[0];
	}
}
