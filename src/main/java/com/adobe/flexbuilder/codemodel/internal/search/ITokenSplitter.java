/*
 * Declares a check for whether a token can be split, and the split itself.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

public interface ITokenSplitter
{	
	public ICMToken[] splitTokens(ICMToken token);
	public boolean canSplitToken(ICMToken token);
}
