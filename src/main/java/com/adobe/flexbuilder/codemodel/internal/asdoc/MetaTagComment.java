/*
 * Pairs a plain comment with the name of the metadata tag it documents, built either from raw text
 * or by copying an existing comment.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IMetaTagComment;

public class MetaTagComment extends BasicComment implements IMetaTagComment
{
	private String fTagName;

	public MetaTagComment(String tagName, String content)
	{
		fTagName = tagName;
		setDescription(content);
	}

	public MetaTagComment(String tagName, BasicComment comment)
	{
		super(comment);
		fTagName = tagName;
	}

	public String getMetaTagName()
	{
		return fTagName;
	}
}
