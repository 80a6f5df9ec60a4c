/*
 * Syntax error that also reports, as its repair kind, the kind of the token it was built from.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IRepairedSyntaxError;

public class RepairedSyntaxError extends SyntaxError implements IRepairedSyntaxError
{
	private IASToken.ASTokenKind fTokenKind;

	public RepairedSyntaxError(ASToken token, String filePath)
	{
		super(token, filePath);
		
		// This line needs a non-null token, unlike the superclass constructor.
		fTokenKind = token.getTokenKind();
	}

	@Override
	public IASToken.ASTokenKind getRepairKind()
	{
		return fTokenKind;
	}
}
