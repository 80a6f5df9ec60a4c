package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Full function contents of a parsed getter or setter, with its get/set keyword.
 */
public class AccessorContentsPart extends FunctionContentsPart implements IAccessorFunctionContentsPart
{
	private KeywordNode fAccessorKeyword;

	/**
	 * Creates the part with an empty arguments container and an empty body.
	 */
	public AccessorContentsPart()
	{
	}

	/**
	 * Serialization constructor.
	 */
	public AccessorContentsPart(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	public KeywordNode getAccessorKeyword()
	{
		return fAccessorKeyword;
	}

	public void setAccessorKeyword(KeywordNode node)
	{
		fAccessorKeyword = node;
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		if (anInputStream.readBoolean())
		{
			fAccessorKeyword = new KeywordNode(anInputStream);
		}
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeBoolean(fAccessorKeyword != null);
		if (fAccessorKeyword != null)
		{
			fAccessorKeyword.writeObjectData(anOutputStream);
		}
	}
}
