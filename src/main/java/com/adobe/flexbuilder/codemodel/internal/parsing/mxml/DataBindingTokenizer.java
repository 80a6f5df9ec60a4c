package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.BaseTokenizerWithFakeCharacters;
import com.adobe.flexbuilder.codemodel.internal.parsing.FakingReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.TokenBase;

import java.io.Reader;
import java.util.ArrayList;

/**
 * Tokenizes data binding expressions (the stuff between the
 * { } of a data binding expression).
 * 
 * See RawDataBindingTokenizer for token types
 */
public class DataBindingTokenizer extends BaseTokenizerWithFakeCharacters
{
	private RawDataBindingTokenizer fTokenizer;
	
	public DataBindingTokenizer()
	{
		fTokenizer = new RawDataBindingTokenizer();
	}
	
	/**
	 * Parse data binding tokens from the reader 
	 */
    public MXMLToken[] parseTokens(Reader reader)
    {
    	FakingReader theReader = new FakingReader(reader, "}");
    	
    	Token next = null;
    	
        // We need to reinitialize the tokenizer to our new reader.
        fTokenizer.yyreset(theReader);
        
        ArrayList<MXMLToken> tokens = new ArrayList<MXMLToken>(4);
        Exception prevExc = null;
        
        while (true)
        {
        	boolean parsing = true;
        	
        	while (parsing)
        	{
        		try
        		{
        			next = fTokenizer.nextToken();
        			parsing = false;
        		}
        		catch (Exception e)
        		{
        			// Hack around the fact that the tokenizer sometimes loops continuously
        			// throwing exceptions.  If the same kind of exception is thrown twice, we assume that it is 
        			// that problem and instead alert the user and return the partial list of tokens.
        			if (prevExc != null)
        			{
        				if (prevExc.getClass().isInstance(e))
        				{
        					CMFactoryInternal.getWorkspace().warn("Infinite loop detected in databinding tokenizer.  " +
        								"Partial list of tokens returned", e);
        					return tokens.toArray(new MXMLToken[0]);
        				}
        				prevExc = e;
        				continue;
        			}
        			
       				prevExc = e;
       				parsing = true;
        		}
        		catch (Error e)
        		{
        			// Log the error and return the partial list of tokens.
        			CMFactoryInternal.getWorkspace().warn("Fatal error occurred in the DatabindingTokenizer.", 
									new Exception(e));

        			return tokens.toArray(new MXMLToken[0]);
        		}
        	}
        	
        	if (next == null)
        	{
        		// Drop the tokens built from the faked characters
        		int lastRealIndex = fTokenizer.getColumn() + 1;
        		removeFakeTokens(lastRealIndex, tokens);
        		// We found an end bracket or ran out of characters
        		return tokens.toArray(new MXMLToken[0]);
        	}
        	
        	String text = next.getText();
        	int start = next.getColumn();
        	int end = start + text.length();
        	int line = next.getLine();
        	
        	switch (next.getType())
        	{
        		case MXMLTokenTypes.TOKEN_DATABINDING:
        		{
        			tokens.add((MXMLToken)buildToken(MXMLTokenTypes.TOKEN_DATABINDING,
        					start, end, line, next.getText()));
        			break;
        		}
        	}
        }
    }

	protected TokenBase buildToken(int type, int start, int end, int line, String text)
	{
		return new MXMLToken(type, start, end, line, text);
	}
}
