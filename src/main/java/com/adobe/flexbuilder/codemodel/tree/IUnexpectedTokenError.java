package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;

/**
 * An IUnexpectedTokenError is a syntax error for when a token of an unexpected
 * kind is encountered during parsing, but some other token was expected.
 * <pre>
 * public package;
 * </pre>
 */
public interface IUnexpectedTokenError extends ISyntaxError
{
	/**
	 * Gets the kind of token that was expected at the start of this error node.
	 * @return the kind
	 * @see com.adobe.flexbuilder.codemodel.scanner.IASToken.ASTokenKind
	 */
	public IASToken.ASTokenKind getExpectedKind();
	
	/**
	 * Gets the kind of token that was actually found at the start of this error node.
	 * @return the kind
	 * @see com.adobe.flexbuilder.codemodel.scanner.IASToken.ASTokenKind
	 */
	public IASToken.ASTokenKind getFoundKind();
}
