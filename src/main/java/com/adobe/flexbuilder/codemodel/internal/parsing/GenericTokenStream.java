/*
 * Replays a fixed array of tokens as an ANTLR TokenStream, one per nextToken call, then returns
 * one shared EOF token on every later call.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;
import antlr.TokenStream;

import java.util.List;

/**
 * A simple container class for tokens. 
 */
public class GenericTokenStream implements TokenStream 
{
	private TokenBase fTokens[];
	private int fSize;
	private int fPosition;
	private Token fEOFToken;

	public GenericTokenStream(List<? extends TokenBase> tokens) {
		fTokens = tokens.toArray(new TokenBase[0]);
		fSize = fTokens.length;
		// Starts at -1 because nextToken increments before reading, so the first call returns
		// index 0.
		fPosition = -1;
		fEOFToken = new Token(Token.EOF_TYPE);
	}
	
	public GenericTokenStream(TokenBase[] tokens) {
		fTokens = tokens;
		fSize = fTokens.length;
		fPosition = -1;
		fEOFToken = new Token(Token.EOF_TYPE);
	}
	
	@Override
	public Token nextToken() {
		fPosition++;
		if (fPosition < fSize) return fTokens[fPosition];
		else return fEOFToken;
	}
	
}
