package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;
import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;

/**
 * The parts of a function node that only a parsed function needs in full: the function keyword,
 * the arguments container and the body. Library functions use a sparse part.
 */
public interface IFunctionContentsPart extends ISerializable
{
	/**
	 * @return the container holding the argument nodes
	 */
	ContainerNode getArgumentsNode();

	/**
	 * @return the body of the function, or null if the function has none
	 */
	BlockNode getContents();

	/**
	 * @return the function keyword, or null if unknown
	 */
	KeywordNode getFunctionKeywordNode();

	/**
	 * Sets the function keyword.
	 */
	void setKeywordNode(KeywordNode node);

	/**
	 * Sets the body of the function.
	 */
	void setContentsNode(BlockNode contents);

	/**
	 * Sets the container holding the argument nodes.
	 */
	void setArgumentsNode(ContainerNode args);

	/**
	 * Shrinks the part once the function is complete.
	 */
	void optimize();
}
