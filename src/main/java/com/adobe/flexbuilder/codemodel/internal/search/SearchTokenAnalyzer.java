/*
 * Lucene analyzer that works only with SearchTokenReader: it splits that reader's prepared tokens
 * with ASTokenSplitter, and any other reader yields null.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;

public class SearchTokenAnalyzer extends Analyzer
{
	@Override
	public TokenStream tokenStream(String fieldName, Reader reader)
	{
		if( reader instanceof SearchTokenReader )
		{
			return ((SearchTokenReader) reader).getTokenStream(new ASTokenSplitter());
		}
    	return null;
	}	
}
