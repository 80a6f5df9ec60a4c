package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;

import java.io.ObjectInputStream;

/**
 * An array literal <code>[ a, b, ... ]</code>. The contents hold the elements in source order;
 * the literal resolves to the Array class.
 */
public class ArrayLiteralNode extends BaseLiteralContainerNode
{
	/**
	 * Creates an empty array literal.
	 */
	public ArrayLiteralNode()
	{
		super(new LiteralNode(IASLanguageConstants.Array, ""));
	}

	/**
	 * Creates an array literal from serialized data.
	 */
	public ArrayLiteralNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * Returns Array.
	 */
	public String getType()
	{
		return IASLanguageConstants.Array;
	}
}
