/*
 * Syntax error for a token that did not match what the parser wanted; it keeps the expected token
 * kind and the token actually found.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IUnexpectedTokenError;

public class UnexpectedTokenError extends SyntaxError implements IUnexpectedTokenError
{
	private IASToken.ASTokenKind fExpected;
	private ASToken fFound;
	
	/**
	 * Constructor.
	 * @param found Token used to determine location and length.
	 */
	public UnexpectedTokenError(ASToken found, IASToken.ASTokenKind expected, String filePath)
	{
		super(found, filePath);
		
		if (expected != null)
		{
			fExpected = expected;
		}
		
		if (found != null)
		{
			fFound = found;
		}
	}

	
	public IASToken.ASTokenKind getExpectedKind()
	{
		return fExpected;
	}
	
	public IASToken.ASTokenKind getFoundKind()
	{
		// The found kind is read from the stored token on each call, so this needs a non-null
		// found token.
		return fFound.getTokenKind();
	}

}
