package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;

import java.io.ObjectInputStream;

/**
 * An object literal <code>{ key: value, ... }</code>. The contents hold the keys and values in
 * source order; the literal resolves to the Object class.
 */
public class ObjectLiteralExpressionNode extends BaseLiteralContainerNode
{
	/**
	 * Creates an empty object literal.
	 */
	public ObjectLiteralExpressionNode()
	{
		super(new LiteralNode(IASLanguageConstants.Object, ""));
	}

	/**
	 * Creates an object literal from serialized data.
	 */
	public ObjectLiteralExpressionNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * Returns Object.
	 */
	public String getType()
	{
		return IASLanguageConstants.Object;
	}
}
