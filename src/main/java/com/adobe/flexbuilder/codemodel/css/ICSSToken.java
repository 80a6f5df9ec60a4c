package com.adobe.flexbuilder.codemodel.css;

import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

public interface ICSSToken extends ICMToken 
{
	public enum CSSTokenKind
	{
		VALUE,				// property value (width: 20px)
		NAME,				// property name (width: 20px)
		SELECTOR,			// rule selectors (foo|Button)
		COLON,				// colon (width:20px)
		SEMICOLON,			// semicolon (width:20px;)
		OPEN_BRACE,			// open brace {
		CLOSE_BRACE,		// close brace }
		STRING_LITERAL,		// any string literal
		AT_RULE,			// any unknown @ rule, such as: @foo {}
		COMMENT,			// any comment
		UNKNOWN,			// tokens that are out of order or have no meaning
		AT_VALUE,			// value of @ rules, such as: @media screen {}
		
		// media query tokens
		OPEN_ROUND_BRACE,	// open round brace in a media query (min-width:100px)
		CLOSE_ROUND_BRACE,	// close round brace in a media query (min-width:100px)
		MEDIA_TYPE,			// a media type
		MEDIA_FEATURE_NAME,	// a media feature name, like min-width
		MEDIA_FEATURE_VALUE,// a media feature value, like 100
		AND, OR, NOT, ONLY;
	}
	
	public CSSTokenKind getTokenKind();
}
