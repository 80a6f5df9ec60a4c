package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.partitioner.IPartitionScanner;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of IPartitionScanner for ActionScript
 * Note: partition scanner re-tokenizes just looking for comments and strings
 */
public class ActionScriptPartitionScanner extends BaseTokenizerWithFakeCharacters
        implements IPartitionScanner
{	
	public List<ICMToken> parseTokens(Reader input, IDocumentSpecification document, int initialOffset)
    {	
    	String fakeCharacters = "\"\'*/";
    	
    	/*
    	 * Insert fake quotes and comment characters at the end-of-file.
    	 * This allows comments and strings to be correctly recognized at end-of-file.
    	 */
    	FakingReader reader = new FakingReader(input, fakeCharacters);
    	
    	//expected number of comments + strings
    	int maxTokens = 8012;
    	ArrayList<ICMToken> tokenList = new ArrayList<ICMToken>(maxTokens);
				
        RawActionScriptTokenizer tokenizer = new RawActionScriptTokenizer(reader);
        
        ASToken token = null;
        
		while (true)
		{
			//loop here to avoid losing tokens
			for(boolean needToken = true; needToken;)
				try
				{
					token = (ASToken)tokenizer.nextToken();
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
			
			if (token == null)
				break;
			
			switch(token.getType())
			{
				case ASTokenTypes.TOKEN_KEYWORD_INCLUDE:
				{
					//slap on the right type here so we match the type from entityparser
					//this is ugly
					token.setType(ASTokenTypes.TOKEN_LITERAL_STRING);
					
					//move the start to the opening quote
					int startOfString = token.getText().indexOf('"');
					if ( startOfString != -1)
					{
						token.setStart(token.getStart() + startOfString);
						tokenList.add(token);
						break;
					}
					
					startOfString = token.getText().indexOf('\'');
					if ( startOfString != -1)
					{
						token.setStart(token.getStart() + startOfString);
						tokenList.add(token);
					}
					break;
				}
				case ASTokenTypes.HIDDEN_TOKEN_SINGLE_LINE_COMMENT:
				{
					//slap on the right type here so we match the type from entityparser
					//this is ugly
					token.setType(ASTokenTypes.HIDDEN_TOKEN_SINGLE_LINE_COMMENT);
					tokenList.add(token);
					break;
				}
				case ASTokenTypes.HIDDEN_TOKEN_MULTI_LINE_COMMENT:
				{				
					String tokenString = token.getText();
					
					if (tokenString.startsWith("/**"))
						token.setType(ASTokenTypes.TOKEN_ASDOC_COMMENT);
					else
						token.setType(ASTokenTypes.HIDDEN_TOKEN_MULTI_LINE_COMMENT);
					
					tokenList.add(token);
					break;
				}
				case ASTokenTypes.TOKEN_ASDOC_COMMENT:
				{
					token.setType(ASTokenTypes.TOKEN_ASDOC_COMMENT);
					tokenList.add(token);
					break;
				}
				case ASTokenTypes.TOKEN_LITERAL_STRING:
				{
					token.setType(ASTokenTypes.TOKEN_LITERAL_STRING);
					tokenList.add(token);
					break;
				}
				case ASTokenTypes.TOKEN_LITERAL_REGEXP:
				{
					try{
						if ( document.getChar(token.getStart()-1) == '<' &&
							  document.getChar(token.getEnd() - 2) == '<')
							tokenList.add(new ASToken(4, 0, 0, -1, ""));
					}catch(Exception e){
						continue;
					}
					
					token.setType(ASTokenTypes.TOKEN_LITERAL_REGEXP);
					tokenList.add(token);
					break;
				}
				default:
					break;
			}
		}
		    	
    	int lastRealIndex = tokenizer.getColumn() - fakeCharacters.length();
    	removeFakeTokens(lastRealIndex, tokenList);
    		
    	return tokenList;
    }

	@Override
	protected TokenBase buildToken(int tokenType, int start, int end, int line, String tokenText)
	{
		return new ASToken(tokenType, start, end, line, tokenText);
	}
}
