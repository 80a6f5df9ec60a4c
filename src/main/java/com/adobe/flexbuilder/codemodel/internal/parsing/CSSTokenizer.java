/*
 * Turns CSS text into position-tagged CSSToken objects by draining a RawCSSTokenizer until it
 * returns null. Both getTokens overloads call parseTokens with offset 0 and no filter, while
 * callers of the three-argument form can shift every start and end by an offset and pass an
 * ITokenStreamFilter that a FilteringList applies as each token is added. The scanner is closed in
 * a finally block whatever the loop does.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.css.CSSTokenTypes;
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
		// Offset 0 keeps token positions as reported by the scanner.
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
			// Tokens the filter rejects are dropped inside add, so the returned list holds only
			// accepted ones.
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
						// A thrown Exception or Error discards that attempt and the scanner is
						// asked again; only a returned token or null leaves this loop.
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

	    		// A null token marks the end of input.
	    		if( tok == null) break;

	    		String tokStr = tok.getText();
	    		// Worked example: column 4 with offset 100 and text "color" gives start 104 and
	    		// end 109, end being one past the last character.
	    		int tokenStart = tok.getColumn() + offset;
	    		int tokenEnd = tokenStart + tokStr.length();
	    		// Comment tokens (TOKEN_COMMENT) and unknown types are skipped.
	    		switch( tok.getType() )
				{									
					case CSSTokenTypes.TOKEN_VALUE:  // value
					case CSSTokenTypes.TOKEN_AT_RULE: // at rule
					case CSSTokenTypes.TOKEN_AT_VALUE: // at value
					case CSSTokenTypes.TOKEN_NAME:  // name
					case CSSTokenTypes.TOKEN_SELECTOR:  // selector
					case CSSTokenTypes.TOKEN_COLON:  // colon
					case CSSTokenTypes.TOKEN_RBRACE:  // right brace
					case CSSTokenTypes.TOKEN_LBRACE:  // left brace
					case CSSTokenTypes.TOKEN_SEMICOLON:  // semicolon
                    case CSSTokenTypes.TOKEN_LROUNDBRACE: // left round brace
                    case CSSTokenTypes.TOKEN_RROUNDBRACE: // right round brace
                    case CSSTokenTypes.TOKEN_STRING_LITERAL:  // string literal
                    case CSSTokenTypes.TOKEN_MEDIA_TYPE: // media type
                    case CSSTokenTypes.TOKEN_MEDIA_FEATURE_NAME: // media feature name
                    case CSSTokenTypes.TOKEN_MEDIA_FEATURE_VALUE: // media feature value
                    case CSSTokenTypes.TOKEN_AND: // and
                    case CSSTokenTypes.TOKEN_OR: // or
                    case CSSTokenTypes.TOKEN_NOT: // not
                    case CSSTokenTypes.TOKEN_ONLY: // only
                        // The scanner's type code, line and text are kept unchanged; only the
                        // positions are shifted.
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
				// A close failure is logged rather than thrown, so tokens already collected are
				// still returned.
				CMFactoryInternal.getWorkspace().log("Error closing CSS stream", e);
			}
		}
		
		return tokens;	
	}
}
