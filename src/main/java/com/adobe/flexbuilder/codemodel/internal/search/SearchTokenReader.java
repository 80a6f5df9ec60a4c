/*
 * Reader that carries code-model tokens instead of characters; SearchTokenAnalyzer recognizes it
 * and pulls the tokens through getTokenStream.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.io.Reader;

import org.apache.lucene.analysis.TokenStream;

public class SearchTokenReader extends Reader {

	protected ICMToken[] fTokens;

	public SearchTokenReader( ICMToken[] tokens )
	{
		fTokens = tokens;
	}
	
	@Override
	public void close()
	{
		// Closing drops the token array, so a stream requested after close is built from null.
		fTokens = null;
	}
	
	// tokens are consumed through getTokenStream, never as characters
	@Override
	public int read(char[] cbuf, int off, int len) 
	{
		return 0;
	}
	
	public TokenStream getTokenStream() 
	{
		return new SearchTokenStream(fTokens);
	}
	
	/**
	 * SearchTokenAnalyzer uses this variant so that each token is passed through the given
	 * splitter.
	 */
	public TokenStream getTokenStream( ITokenSplitter splitter )
	{
		SearchTokenStream referenceTokenStream = new SearchTokenStream(fTokens);
		referenceTokenStream.setITokenSplitter( splitter );
		return referenceTokenStream;
	}
}
