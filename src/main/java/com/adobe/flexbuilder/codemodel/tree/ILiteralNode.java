package com.adobe.flexbuilder.codemodel.tree;

/**
 * ILiteralNode is the represntation in the AST of a literal. This is an immediate child of IExpressionNode, and may not
 * be nested within an expression statement such as addition, assignment, etc.
 * 
 * @see IASNode
 */
public interface ILiteralNode extends IASNode
{
	/**
	 * The type of literal
	 */
	public static enum LiteralKind
	{
		/** A string Literal */
		STRING,

		/** A numerical literal */
		NUMBER,

		/** A boolean literal */
		BOOLEAN,

		/** An XML literal */
		XML,

		/** A regular expression literal */
		REGEXP,

		/** A JSON object literal */
		OBJECT,

		/** A JSON array literal */
		ARRAY
	};

	/**
	 * @return the ASPrimitiveType representing the type of this Literal. Note that as JSON arrays have no type all
	 *         JSONArrays return null for getType()
	 */
	public String getType();

	/**
	 * @return the custom value of this ILiteralNode as a string. For MXML control tags, this is the tag contents. For
	 *         all other literal types this is identical to the representation in the file.
	 */
	public String getValue();

}
