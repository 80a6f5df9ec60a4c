/*
 * An accessor contents part that keeps only the argument container it inherits from
 * SparseFunctionContentsPart. It stores no accessor keyword, so getAccessorKeyword always returns
 * null and setAccessorKeyword discards its input.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;

import java.io.ObjectInputStream;

public class SparseAccessorContentsPart extends SparseFunctionContentsPart implements IAccessorFunctionContentsPart
{
	public SparseAccessorContentsPart()
	{
	}
	
	public SparseAccessorContentsPart(ObjectInputStream ois) throws Exception
	{
		super(ois);
	}
	
	/**
	 * @inheritDoc
	 */
	public KeywordNode getAccessorKeyword()
	{
		return null;
	}

	/**
	 * @inheritDoc
	 */
	public void setAccessorKeyword(KeywordNode node)
	{
	}
}
