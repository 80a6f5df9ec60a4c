package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.internal.parsing.TokenBase;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;

/**
 * TokenStream implementation that allows a list of ICMTokens to be converted to Lucene Token objects
 * The token objects can optionally be split by an ITokenSplitter and multiple Token objects created.
 */
public class SearchTokenStream extends TokenStream
{
	/**
	 * List of ICMTokens to feed to the Lucene-based indexer as Lucene Tokens 
	 */
	protected ICMToken[] fList;
	
	/**
	 * index into the raw tokens
	 */
	private int fIndex = 0;
	
	/**
	 * size of list;
	 */
	private int fSize = 0;
	
	/**
	 * optional token splitter
	 */
	private ITokenSplitter fSplitter;

	/**
	 * reusable token to cut down on GC
	 */
	private Token fReusableToken = null;
	
	/**
	 * Constructor 
	 * @param tokens the ICMTokens to convert to Lucene Tokens
	 */
	public SearchTokenStream( ICMToken[] tokens )
	{
		fList = tokens;
		fSize = tokens.length;
	}
	
	/**
	 * Set a splitter to split up a TokenBase into a list of corresponding Lucene Tokens
	 * @param splitter the splitter to use
	 */
	public void setITokenSplitter( ITokenSplitter splitter )
	{
		fSplitter = splitter;
	}

	/** 
	 * From TokenStream
	 */
	public Token next() throws IOException
	{
		if ( fIndex < fSize )
		{
			ICMToken tokenBase = fList[fIndex];
			fIndex++;

			// attempt to split the token 
			if ( fSplitter != null && fSplitter.canSplitToken(tokenBase) )
			{
				ICMToken[] objects = fSplitter.splitTokens(tokenBase);
				
				// release the old token so we can merge in the newly split ones 
				tokenBase = null;
				
				// add the new tokens into the list
				if ( objects != null && objects.length > 0 )
				{
					ICMToken[] newList = new ICMToken[ fSize + objects.length];
					System.arraycopy(fList,0,newList,0,fIndex);
					System.arraycopy(objects,0,newList,fIndex,objects.length);
					System.arraycopy(fList,fIndex,newList,fIndex+objects.length,this.fSize-this.fIndex);
					fList = newList;
					fSize = fList.length;
				}
			}
			
			if ( tokenBase instanceof Token ) return (Token) tokenBase;
			else if ( tokenBase instanceof TokenBase )
			{
				if ( fReusableToken == null )
				{
					fReusableToken = ((TokenBase)tokenBase).createSearchToken(); 
					return fReusableToken;
				}
				return fReusableToken.reinit(tokenBase.getText(), tokenBase.getStart(), tokenBase.getEnd());
			}
			else return next();
		}
		return null;
	}
	
	/** 
	 * From TokenStream
	 */
	@Override
	public void close() throws java.io.IOException
	{
		// make sure the list is removed 
		fList = null;
		super.close();
	}
}
