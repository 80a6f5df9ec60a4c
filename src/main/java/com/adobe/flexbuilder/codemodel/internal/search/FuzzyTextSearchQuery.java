package com.adobe.flexbuilder.codemodel.internal.search;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.FuzzyTermEnum;

/**
 * The FuzzyTextSearchQuery represents a specific type of query that can be used in order to find occurrences
 * of a fuzzy search of a text string.  Each search term is matched against the "contents" field with the
 * given fuzzy distance.
 * 
 * @see IQuery
 */
public class FuzzyTextSearchQuery extends TextQuery
{
    private float fDistance = 0.5f;
    
    public FuzzyTextSearchQuery(String fuzzyQuery, float distance)
    {
        super(fuzzyQuery);
        fDistance = distance;
    }
    
    @Override
    public org.apache.lucene.search.Query[] getSearchQueries()
    {
        String[] searchTerms = getSearchTerms();
        org.apache.lucene.search.Query retVal[] = new org.apache.lucene.search.Query[searchTerms.length];
        
        for (int i = 0; i < searchTerms.length; ++i)
            retVal[i] = new FuzzyQuery(new Term(ISearchConstants.CONTENTS, searchTerms[i]), fDistance);
        
        return retVal;
    }

    @Override
    public Term[] getSearchedTerms(IndexReader indexReader)
    {
        try
        {
            ArrayList<Term> retVal = new ArrayList<Term>();
            String[] searchTerms = getSearchTerms();
            
            for (int i = 0; i < searchTerms.length; ++i)
            {
                FuzzyTermEnum termsEnum = new FuzzyTermEnum(indexReader, new Term(ISearchConstants.CONTENTS, searchTerms[i]), fDistance);
                
                try
                {
                    do {
                        Term term = termsEnum.term();
                        if (term != null)
                            retVal.add(term);
                    } while (termsEnum.next());
                }
                finally
                {
                    termsEnum.close();
                }
            }
            
            return retVal.toArray(new Term[0]);
        } catch (IOException e)
        {
        }

        return new Term[0];
    }
}
