package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.css.ICSSToken;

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
	
	public CSSToken(CSSToken tok)
	{
		super(tok);
	}
	
	@Override
	public String getAdaptableName() 
	{
		String tokStr = this.getTypeString();
		tokStr = tokStr.replaceFirst("TOKEN_", "");
		tokStr = tokStr.toLowerCase();
		return tokStr;
	}

	public CSSTokenKind getTokenKind() 
	{
		switch( this.getType() )
		{
			case 1:
				return CSSTokenKind.VALUE;
			case 2:
				return CSSTokenKind.OPEN_BRACE;
			case 3:
				return CSSTokenKind.CLOSE_BRACE;
			case 4:
				return CSSTokenKind.NAME;
			case 5:
				return CSSTokenKind.COLON;
			case 6:
				return CSSTokenKind.SEMICOLON;
			case 7:
				return CSSTokenKind.SELECTOR;
			case 8:
				return CSSTokenKind.COMMENT;
			case 9:
				return CSSTokenKind.STRING_LITERAL;
			case 10:
				return CSSTokenKind.AT_RULE;
			case 11:
				return CSSTokenKind.AT_VALUE;
			case 12:
				return CSSTokenKind.OPEN_ROUND_BRACE;
			case 13:
				return CSSTokenKind.CLOSE_ROUND_BRACE;
            case 14:
                return CSSTokenKind.MEDIA_TYPE;
            case 15:
                return CSSTokenKind.MEDIA_FEATURE_NAME;
            case 16:
                return CSSTokenKind.MEDIA_FEATURE_VALUE;
            case 17:
                return CSSTokenKind.AND;
            case 18:
                return CSSTokenKind.OR;
            case 19:
                return CSSTokenKind.NOT;
            case 20:
                return CSSTokenKind.ONLY;

		}
		
		return CSSTokenKind.UNKNOWN;
	}
	
	public String getTypeString()
	{
		switch( this.getType() )
		{
			case 1:
				return "TOKEN_VALUE";
				
			case 2:
				return "TOKEN_LBRACE";
				
			case 3:
				return "TOKEN_RBRACE";
				
			case 4:
				return "TOKEN_NAME";
				
			case 5:
				return "TOKEN_COLON";
				
			case 6:
				return "TOKEN_SEMICOLON";
				
			case 7:
				return "TOKEN_SELECTOR";
				
			case 8:
				return "TOKEN_COMMENT";
				
			case 9:
				return "TOKEN_STRING_LITERAL";
				
			case 10:
				return "TOKEN_AT_RULE";
				
			case 11:
					return "TOKEN_AT_VALUE";
		}
		
		return "invalid token";
	}
}
