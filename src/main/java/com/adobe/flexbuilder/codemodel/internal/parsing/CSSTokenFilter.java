package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.internal.css.CSSTokenTypes;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

/**
 * A Token stream filter for CSS tokens. Only value, name, selector and string literal tokens pass through.
 *
 */
public class CSSTokenFilter implements ITokenStreamFilter {

	public boolean accept(ICMToken token) {
		switch( token.getType() )
		{
		case CSSTokenTypes.TOKEN_SELECTOR: // selector
		case CSSTokenTypes.TOKEN_STRING_LITERAL: // string literal
		case CSSTokenTypes.TOKEN_NAME: // name
		case CSSTokenTypes.TOKEN_VALUE: // value
			return true;
		default:
			return false;
		}
	}
}
