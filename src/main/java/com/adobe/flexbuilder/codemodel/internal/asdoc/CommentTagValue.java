package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.ITagValue;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Represents a value for a single tag within ASDoc
 * 
 * 
 */
public class CommentTagValue implements ITagValue, ISerializable
{

    protected String fValue;

    /**
     * Initializes a tag value
     * 
     * @param value
     *            The value associated with the tag.
     */
    public CommentTagValue(String value)
    {
        fValue = value;
    }

    /**
     * Constructor for serialized values
     * 
     * @param anInputStream
     * @throws Exception
     */
	public CommentTagValue(ObjectInputStream anInputStream) throws Exception
	{
		readObjectData(anInputStream);
	}

	// ITagValue inherited method
    public String getValue()
    {
    	if(fValue != null)
    		return fValue.trim();
        return fValue;
    }

    // ITagValue inherited method
    public boolean hasValue()
    {
        if(fValue != null && fValue.length() > 0)
            return true;
        return false;
    }

    public void readObjectData(ObjectInputStream anInputStream)
    		throws Exception
    {
    	fValue = anInputStream.readUTF();
    }

    public void writeObjectData(ObjectOutputStream anOutputStream)
    		throws Exception
    {
        anOutputStream.writeUTF(fValue);
    }
}
