/*
 * A comment tag value that carries a label besides its text; the label is serialized right after
 * the base value's data.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.ILabeledTagValue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LabeledCommentTagValue extends CommentTagValue implements ILabeledTagValue
{
	protected String fLabel;

	public LabeledCommentTagValue(String text, String label)
	{
		super(text);
		fLabel = label;
	}

	public LabeledCommentTagValue(ObjectInputStream in) throws Exception
	{
		super(in);
	}

	/**
	 * Reads the label in the same position writeObjectData writes it, after the base fields, so
	 * the two must change together.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fLabel = anInputStream.readUTF();
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeUTF(fLabel);
	}

	/**
	 * The label is stored untrimmed and trimmed on each read; for example, " name " is returned as
	 * "name".
	 */
	public String getLabel()
	{
		if (fLabel != null)
		{
			// Trim off extra spaces before returning the label to the callers
			return fLabel.trim();
		}
		return fLabel;
	}

	public String getValue()
	{
		return fValue;
	}

	/**
	 * Checks the untrimmed label, so a label of only spaces counts as present even though getLabel
	 * returns an empty string for it.
	 */
	public boolean hasLabel()
	{
		if(fLabel != null && fLabel.length() > 0)
			return true;

		return false;
	}
}
