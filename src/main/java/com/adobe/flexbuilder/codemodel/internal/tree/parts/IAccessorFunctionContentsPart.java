package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;

/**
 * Function contents of a getter or setter, which also hold the get/set keyword.
 */
public interface IAccessorFunctionContentsPart extends IFunctionContentsPart
{
	/**
	 * @return the get or set keyword, or null if unknown
	 */
	KeywordNode getAccessorKeyword();

	/**
	 * Sets the get or set keyword.
	 */
	void setAccessorKeyword(KeywordNode node);
}
