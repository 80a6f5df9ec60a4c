package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Full function contents of a parsed function: function keyword, arguments container and body.
 * The argument nodes themselves are written by the function node.
 */
public class FunctionContentsPart implements IFunctionContentsPart
{
	private KeywordNode fKeyword;

	private ContainerNode fArguments;

	private BlockNode fContents;

	/**
	 * Creates the part with an empty arguments container and an empty body.
	 */
	public FunctionContentsPart()
	{
		fArguments = new ContainerNode(2);
		fContents = new BlockNode();
	}

	/**
	 * Serialization constructor.
	 */
	public FunctionContentsPart(ObjectInputStream anInputStream) throws Exception
	{
		readObjectData(anInputStream);
	}

	public ContainerNode getArgumentsNode()
	{
		return fArguments;
	}

	public BlockNode getContents()
	{
		return fContents;
	}

	public KeywordNode getFunctionKeywordNode()
	{
		return fKeyword;
	}

	public void setKeywordNode(KeywordNode node)
	{
		fKeyword = node;
	}

	public void setContentsNode(BlockNode contents)
	{
		fContents = contents;
	}

	public void setArgumentsNode(ContainerNode args)
	{
		fArguments = args;
	}

	public void optimize()
	{
		if (fArguments.getChildCount() == 0 && fArguments.getStart() == -1)
		{
			fArguments = ContainerNode.EMPTY_CONTAINER;
		}
	}

	/**
	 * Reads the keyword, the offsets of arguments and body and the persisted children of the body.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fArguments = new ContainerNode(2);
		fContents = new BlockNode();
		if (anInputStream.readBoolean())
		{
			fKeyword = new KeywordNode(anInputStream);
		}
		fArguments.readObjectData(anInputStream);
		fContents.readObjectData(anInputStream);
		fContents.readAllChildren(anInputStream);
	}

	/**
	 * Writes the keyword, the offsets of arguments and body and the persisted children of the body.
	 */
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeBoolean(fKeyword != null);
		if (fKeyword != null)
		{
			fKeyword.writeObjectData(anOutputStream);
		}
		fArguments.writeObjectData(anOutputStream);
		fContents.writeObjectData(anOutputStream);
		fContents.writeAllChildren(anOutputStream);
	}
}
