package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

/**
 * A Token stream filter for CSS tokens. Only value, name, selector and string literal tokens pass through.
 *
 */
public class CSSTokenFilter implements ITokenStreamFilter {

	public boolean accept(ICMToken token) {
		switch( token.getType() )
		{
		case 7: // selector
		case 9: // string literal
		case 4: // name
		case 1: // value
			return true;
		default:
			return false;
		}
	}
}
