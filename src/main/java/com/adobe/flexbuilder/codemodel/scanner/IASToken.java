package com.adobe.flexbuilder.codemodel.scanner;

/**
 * The token for an ActionScript source file.
 * 
 * @public
 */
public interface IASToken extends ICMToken
{
	/**
	 * The kind of an ActionScript token.
	 * 
	 * @public
	 */
	public enum ASTokenKind
	{
		KEYWORD, IDENTIFIER, NAMESPACE, OPERATOR, SEMICOLON, COMMA, COLON, OPEN_CURLY, CLOSE_CURLY,
		OPEN_PAREN, CLOSE_PAREN, OPEN_SQUARE, CLOSE_SQUARE, OPEN_ANGLE, CLOSE_ANGLE, NUMBER_LITERAL,
		STRING_LITERAL, BOOLEAN_LITERAL, NULL_LITERAL, REGEX_LITERAL, XML_LITERAL, OBJECT_LITERAL,
		ARRAY_LITERAL, METADATA, ASDOC_COMMENT, COMMENT, DIRECTIVE, UNKNOWN
	}

	/**
	 * Gets the kind of the token.
	 * 
	 * @return the kind of the token.
	 */
	public ASTokenKind getTokenKind();
}
