/*
 * A comment tag value that carries a link target besides its text; the link is trimmed once when
 * constructed and serialized after the base value's data.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.ILinkTagValue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LinkedCommentTagValue extends CommentTagValue implements ILinkTagValue
{
	protected String fLink;

	public LinkedCommentTagValue(ObjectInputStream in) throws Exception
	{
		super(in);
	}

	public LinkedCommentTagValue(String text, String link)
	{
		super(text);

		// Trimming here means the stored and serialized link has no surrounding spaces; for
		// example, " Foo " is kept as "Foo".
		if(link != null)
			fLink = link.trim();
		else
			fLink = link;
	}

	public String getLink()
	{
		return fLink;
	}

	public String getValue()
	{
		return fValue;
	}

	/**
	 * Reads the link in the same position writeObjectData writes it, after the base fields.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fLink = anInputStream.readUTF();
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeUTF(fLink);
	}

	/**
	 * A link of only spaces was trimmed to empty at construction, so it reports false.
	 */
	public boolean hasLink()
	{
		if(fLink != null && fLink.length() > 0)
			return true;

		return false;
	}
}
