/*
 * A SWC comment for a single metadata tag, adding the tag's name, which is serialized after all of
 * the base comment's fields.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IMetaTagComment;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SWCMetaTagComment extends SWCComment implements IMetaTagComment
{
	private String fName;

	/**
	 * The implicit no-argument base constructor runs first, then this reads the base fields and
	 * the tag name together.
	 */
	public SWCMetaTagComment(ObjectInputStream in) throws Exception
	{
		readObjectData(in);
	}

	/**
	 * The qualified name is set to empty rather than left null because the base writeObjectData
	 * writes it with writeUTF, which throws on null.
	 */
	public SWCMetaTagComment(String name)
	{
		fName = name;
		fQName = "";
	}

    public String getMetaTagName()
    {
        return fName;
    }

	/**
	 * The name must come after every base field, matching the order writeObjectData uses.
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
