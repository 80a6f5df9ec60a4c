/*
 * Wraps a scanned CSS token of the given type, span, line and text, and derives from its numeric
 * type a CSSTokenKind, a constant-style type name and a lower-case adaptable name; the adaptable
 * name is built from the type name, so both cover the same eleven types.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.css.CSSTokenTypes;

/**
 * A CSS token.
 */
public class CSSToken extends TokenBase implements ICSSToken
{
	/**
	 * Constructor.
	 */
	public CSSToken(int type, int start, int end, int line, String text)
	{
		super(type, start, end, line, text);
	}
	
	/**
	 * Builds a token from an existing one through the TokenBase copy constructor.
	 */
	public CSSToken(CSSToken tok)
	{
		super(tok);
	}
	
	@Override
	public String getAdaptableName() 
	{
		// Derived from getTypeString, so TOKEN_STRING_LITERAL becomes "string_literal"; a type
		// with no name there, such as a round brace or media token, gives "invalid token", which
		// has no prefix to strip and stays as is.
		String tokStr = this.getTypeString();
		tokStr = tokStr.replaceFirst("TOKEN_", "");
		tokStr = tokStr.toLowerCase();
		return tokStr;
	}

	public CSSTokenKind getTokenKind() 
	{
		// Maps each scanner type to its kind, including TOKEN_COMMENT, which parseTokens in
		// CSSTokenizer drops; any type not listed falls through to UNKNOWN.
		switch( this.getType() )
		{
			case CSSTokenTypes.TOKEN_VALUE:
				return CSSTokenKind.VALUE;
			case CSSTokenTypes.TOKEN_LBRACE:
				return CSSTokenKind.OPEN_BRACE;
			case CSSTokenTypes.TOKEN_RBRACE:
				return CSSTokenKind.CLOSE_BRACE;
			case CSSTokenTypes.TOKEN_NAME:
				return CSSTokenKind.NAME;
			case CSSTokenTypes.TOKEN_COLON:
				return CSSTokenKind.COLON;
			case CSSTokenTypes.TOKEN_SEMICOLON:
				return CSSTokenKind.SEMICOLON;
			case CSSTokenTypes.TOKEN_SELECTOR:
				return CSSTokenKind.SELECTOR;
			case CSSTokenTypes.TOKEN_COMMENT:
				return CSSTokenKind.COMMENT;
			case CSSTokenTypes.TOKEN_STRING_LITERAL:
				return CSSTokenKind.STRING_LITERAL;
			case CSSTokenTypes.TOKEN_AT_RULE:
				return CSSTokenKind.AT_RULE;
			case CSSTokenTypes.TOKEN_AT_VALUE:
				return CSSTokenKind.AT_VALUE;
			case CSSTokenTypes.TOKEN_LROUNDBRACE:
				return CSSTokenKind.OPEN_ROUND_BRACE;
			case CSSTokenTypes.TOKEN_RROUNDBRACE:
				return CSSTokenKind.CLOSE_ROUND_BRACE;
            case CSSTokenTypes.TOKEN_MEDIA_TYPE:
                return CSSTokenKind.MEDIA_TYPE;
            case CSSTokenTypes.TOKEN_MEDIA_FEATURE_NAME:
                return CSSTokenKind.MEDIA_FEATURE_NAME;
            case CSSTokenTypes.TOKEN_MEDIA_FEATURE_VALUE:
                return CSSTokenKind.MEDIA_FEATURE_VALUE;
            case CSSTokenTypes.TOKEN_AND:
                return CSSTokenKind.AND;
            case CSSTokenTypes.TOKEN_OR:
                return CSSTokenKind.OR;
            case CSSTokenTypes.TOKEN_NOT:
                return CSSTokenKind.NOT;
            case CSSTokenTypes.TOKEN_ONLY:
                return CSSTokenKind.ONLY;

		}
		
		return CSSTokenKind.UNKNOWN;
	}
	
	public String getTypeString()
	{
		// Names only the eleven types from TOKEN_VALUE to TOKEN_AT_VALUE; round braces, media
		// types and features, and the and/or/not/only keywords reach the fallback below.
		switch( this.getType() )
		{
			case CSSTokenTypes.TOKEN_VALUE:
				return "TOKEN_VALUE";
				
			case CSSTokenTypes.TOKEN_LBRACE:
				return "TOKEN_LBRACE";
				
			case CSSTokenTypes.TOKEN_RBRACE:
				return "TOKEN_RBRACE";
				
			case CSSTokenTypes.TOKEN_NAME:
				return "TOKEN_NAME";
				
			case CSSTokenTypes.TOKEN_COLON:
				return "TOKEN_COLON";
				
			case CSSTokenTypes.TOKEN_SEMICOLON:
				return "TOKEN_SEMICOLON";
				
			case CSSTokenTypes.TOKEN_SELECTOR:
				return "TOKEN_SELECTOR";
				
			case CSSTokenTypes.TOKEN_COMMENT:
				return "TOKEN_COMMENT";
				
			case CSSTokenTypes.TOKEN_STRING_LITERAL:
				return "TOKEN_STRING_LITERAL";
				
			case CSSTokenTypes.TOKEN_AT_RULE:
				return "TOKEN_AT_RULE";
				
			case CSSTokenTypes.TOKEN_AT_VALUE:
					return "TOKEN_AT_VALUE";
		}
		
		return "invalid token";
	}
}
