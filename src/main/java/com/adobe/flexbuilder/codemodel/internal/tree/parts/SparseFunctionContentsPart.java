/*
 * A minimal function contents part that holds only an argument container. The function keyword and
 * body are never stored, so their getters return null and their setters ignore their input.
 * readObjectData reads nothing from the stream and starts over with a new container, and
 * writeObjectData writes nothing.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SparseFunctionContentsPart implements IFunctionContentsPart
{
	private ContainerNode fArguments = null;
	
	public SparseFunctionContentsPart()
	{
		fArguments = new ContainerNode(2);
	}
	
	public SparseFunctionContentsPart(ObjectInputStream ois) throws Exception
	{
		readObjectData(ois);
	}

	@Override
	public ContainerNode getArgumentsNode()
	{
		return fArguments;
	}

	@Override
	public BlockNode getContents()
	{
		return null;
	}

	@Override
	public KeywordNode getFunctionKeywordNode()
	{
		return null;
	}

	@Override
	public void setKeywordNode(KeywordNode node)
	{
	}

	@Override
	public void setContentsNode(BlockNode contents)
	{
	}

	@Override
	public void setArgumentsNode(ContainerNode args)
	{
		fArguments = args;
	}

	/**
	 * @inheritDoc
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fArguments = new ContainerNode(2);
	}

	/**
	 * @inheritDoc
	 */
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
	}


	@Override
	public void optimize()
	{
		// An empty private container is swapped for the shared ContainerNode.EMPTY_CONTAINER,
		// which lets the private one be released; setArgumentsNode is the way to put a different
		// container back.
		if(fArguments.getChildCount() == 0)
		{
			fArguments = ContainerNode.EMPTY_CONTAINER;
		}
	}
}
