package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.css.CSSTokenTypes;
import com.adobe.flexbuilder.codemodel.partitioner.IPartitionScanner;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of IPartitionScanner for CSS
 * Channel hidden tokens for ASDoc comments and strings
 * 
 */
public class CSSPartitionScanner extends BaseTokenizerWithFakeCharacters implements IPartitionScanner
{	
	private String fFakeCharacters = "\"\'*/";
	
	protected ArrayList<CSSToken> fTokenList = new ArrayList<CSSToken>();

	public List<CSSToken> parseTokens(Reader input, IDocumentSpecification document, int initialOffset)
    { 	
    	fTokenList.clear();
    	
    	/*
    	 * Insert fake quotes and comment characters at the end-of-file.
    	 * This allows comments and strings to be correctly recognized at end-of-file.
    	 */
    	FakingReader reader = new FakingReader(input, fFakeCharacters);
        
        RawCSSPartitioner tokenizer = new RawCSSPartitioner(reader);
        
        Token token = null;
        
		for(boolean needToken = true; needToken;)
			try
			{
				token = tokenizer.nextToken();
				needToken = false;
			}
			catch(Exception e) // catch exceptions
			{
				needToken = true;
			}
			catch(Error e) // catch errors
			{
				needToken = true;
			}
        
		while (token != null)
		{
			String tokenString = token.getText();
			
			//char offset of the token
			int startOffset = token.getColumn();
			
			int endOffset = startOffset + tokenString.length();
			
			//line number
			int line = token.getLine();
			
			switch (token.getType())
			{
				case CSSTokenTypes.TOKEN_COMMENT:
				case CSSTokenTypes.TOKEN_STRING_LITERAL:
				{					
					fTokenList.add(new CSSToken(token.getType(), startOffset, endOffset, line, tokenString));
					break;
				}
			}
			
			//loop here to avoid losing tokens
			for(boolean needToken = true; needToken;)
				try
				{
					token = tokenizer.nextToken();
					needToken = false;
				}
				catch(Exception e) // catch exceptions
				{
					needToken = true;
				}
				catch(Error e) // catch errors
				{
					needToken = true;
				}
		}

    	int lastRealIndex = tokenizer.getColumn() - fFakeCharacters.length();
       	removeFakeTokens(lastRealIndex, fTokenList);
        
        return fTokenList;
    }

	@Override
	protected TokenBase buildToken(int tokenType, int start, int end, int line, String tokenText)
	{
		return new CSSToken(tokenType, start, end, line, tokenText);
	}
}
