/*
 * A comment reference that also records the name of the metadata tag it belongs to; the name is
 * written after the base reference data.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MetaTagCommentRef extends ASDocCommentRef
{
	private String fName;

	public MetaTagCommentRef(String name, ASDocCommentRef ref)
	{
		super(ref);
		fName = name;
	}

	public MetaTagCommentRef(ObjectInputStream in) throws Exception
	{
		super(in);
	}

	/**
	 * Leaves the tag name unset; setTagName must supply it before writeObjectData is called.
	 */
	public MetaTagCommentRef(ASDocCommentRef ref)
	{
		super(ref);
	}

	public void setTagName(String name)
	{
		fName = name;
	}

	public String getTagName()
	{
		return fName;
	}

	/**
	 * Must read the name in the same position writeObjectData writes it, after the base fields.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fName = anInputStream.readUTF();
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeUTF(fName);
	}
}
