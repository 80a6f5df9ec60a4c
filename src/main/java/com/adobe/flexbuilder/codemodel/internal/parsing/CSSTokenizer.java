package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.scanner.ICSSTokenizer;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * A CSS tokenizer.
 *
 */
public class CSSTokenizer implements ICSSTokenizer
{
	/* 
	 * (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.scanner.ICSSTokenizer#getTokens(java.io.Reader)
	 */
	@Override
	public ICSSToken[] getTokens(Reader reader) 
	{
		List<CSSToken> tokens = parseTokens(reader, 0);
		return tokens.toArray(new ICSSToken[0]);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.scanner.ICSSTokenizer#getTokens(java.lang.String)
	 */
	@Override
	public ICSSToken[] getTokens(String stylesheet) 
	{
		List<CSSToken> tokens = parseTokens(new NonLockingStringReader(stylesheet), 0);
		return tokens.toArray(new ICSSToken[0]);
	}

	public List<CSSToken> parseTokens(Reader reader, int offset) {
		 return parseTokens(reader, offset, null);
	}

	/**
	 * Parse the tokens from a Reader.
	 */
	public List<CSSToken> parseTokens(Reader reader, int offset, ITokenStreamFilter filter) 
	{
		List<CSSToken> tokens; 
		if (filter != null) {
			tokens = new FilteringList<CSSToken>(filter);
		} else {
			tokens = new ArrayList<CSSToken>();
		}

		RawCSSTokenizer	sheetTokens = new RawCSSTokenizer(reader);

		try
		{
			for(;;)
			{
				Token tok = null;
				
				// Retry after scanner errors so that as many tokens as possible are gathered.
				boolean error = false;
				do
				{
					try
					{		    		
						error = false;
						tok = sheetTokens.nextToken();
					}
					catch(Exception e)
					{
						error = true;
					}
					catch(Error e)
					{
						error = true;
					}
				}
				while(error == true);

	    		if( tok == null) break;

	    		String tokStr = tok.getText();
	    		int tokenStart = tok.getColumn() + offset;
	    		int tokenEnd = tokenStart + tokStr.length();
	    		// Comment tokens (8) and unknown types are skipped.
	    		switch( tok.getType() )
				{									
					case 1:  // value
					case 10: // at rule
					case 11: // at value
					case 4:  // name
					case 7:  // selector
					case 5:  // colon
					case 3:  // right brace
					case 2:  // left brace
					case 6:  // semicolon
                    case 12: // left round brace
                    case 13: // right round brace
                    case 9:  // string literal
                    case 14: // media type
                    case 15: // media feature name
                    case 16: // media feature value
                    case 17: // and
                    case 18: // or
                    case 19: // not
                    case 20: // only
                        tokens.add(new CSSToken(tok.getType(), tokenStart, tokenEnd, tok.getLine(), tokStr));
	    			break;
	    		
	    		}
	    	}
		}
		finally
		{
			try {
				sheetTokens.yyclose();
			} catch (IOException e) {
				CMFactoryInternal.getWorkspace().log("Error closing CSS stream", e);
			}
		}
		
		return tokens;	
	}
}
