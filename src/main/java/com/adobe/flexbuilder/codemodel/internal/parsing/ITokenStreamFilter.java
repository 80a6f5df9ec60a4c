package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

/**
 * An interface for a scanner filter to filter the output from a scanner.
 *
 */
public interface ITokenStreamFilter 
{
	/**
	 * Returns true if the token should be accepted from the stream.
	 * 
	 * @param aToken The token to test.
	 * @return True if the token should be accepted.
	 */
	public boolean accept(ICMToken aToken);
}
