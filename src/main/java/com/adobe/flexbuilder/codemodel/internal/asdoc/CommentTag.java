package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.asdoc.ICommentTag;
import com.adobe.flexbuilder.codemodel.asdoc.ITagValue;
import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.LinkedList;

/**
 * A CommentTag is a member of the BasicComment class.
 * 
 * This class represents the various tags within the ASDoc that are associated
 * with the element as a whole. This is separate from the description.
 * 
 * 
 */
public class CommentTag implements ICommentTag, ISerializable
{
    protected String fTag;
    protected LinkedList<CommentTagValue> fValues;

    public static CommentTagValue buildValue(String tag, String tagValue)
    {
    	String v = tagValue;
        if(v == null || v.length() == 0)
        	return new CommentTagValue(v);
        v = v.trim();
        if(v.length() == 0)
        	return new CommentTagValue(v);
        
        int w = 0;
        // for event types and params, parse the label
        if(tag.compareTo(IASDocConstants.EVENT_TYPE) == 0
        		|| tag.compareTo(IASDocConstants.PARAM) == 0){
        	// find first whitespace
        	int labelIndex = 0;
        	for(w = 0; w < v.length(); w++)
        	{
        		if(Character.isWhitespace(v.charAt(w)))
        		{
        			labelIndex = w;
        			break;
        		}
        	}
        	if(labelIndex > 0)
        		return new LabeledCommentTagValue(v.substring(labelIndex+1),v.substring(0,labelIndex));
    		return new CommentTagValue(v);        	
        }
        else if(tag.compareTo(IASDocConstants.SEE) == 0
            	|| tag.compareTo(IASDocConstants.THROWS) == 0
            	|| tag.compareTo(IASDocConstants.COPY) == 0)
        {
        	int whiteSpaceIndex = -1;
        	int len = v.length();
        	for(w = 0; w < len; w++)
        	{
        		if(Character.isWhitespace(v.charAt(w)))
        		{
        			whiteSpaceIndex = w;
        			break;
        		}
        	}
        	
    		char firstChar = v.charAt(0);
    		
    		String substring = v;
    		if(whiteSpaceIndex != -1)
    			substring = v.substring(0,whiteSpaceIndex);
    		
    		// A value starting with a quote is plain text; one starting with '#' or an identifier is a link.
    		if((firstChar == '"' || firstChar == '\'') 
    				|| (firstChar != '#' && (substring.length() == 0 
    						|| !CMFactoryInternal.getASIdentifierAnalyzer().isValidIdentiferStart(substring.charAt(0)))))
    		{
    			// If we have a quote at the beginning of this, strip it off.
    			if(v.charAt(0) == '"' || v.charAt(0) == '\'')
    				v = v.substring(1);

    			if(v.length() > 0 && (v.charAt(v.length()-1) == '"' || v.charAt(v.length()-1) == '\''))
    				v = v.substring(0,v.length()-1);

    			return new CommentTagValue(v);
    		}
    		
    		// If we get here, it's really a link
    		String lbl = "";
    		if(whiteSpaceIndex != -1)
    			lbl = v.substring(whiteSpaceIndex+1);
    		return new LinkedCommentTagValue(lbl,substring);
        }
        else{
        	return new CommentTagValue(v);
        }
    }
    
    /**
     * Constructor for serialization
     * 
     * @param anInputStream
     * @throws Exception
     */
	public CommentTag(ObjectInputStream anInputStream) throws Exception
	{
		readObjectData(anInputStream);
	}

    /**
     * Initializes a CommentTag
     * 
     * @param tag
     *            The tag name
     */
    public CommentTag(String tag)
    {
        fTag = tag;
        fValues = new LinkedList<CommentTagValue>();
    }

    /**
     * Used by BasicComment to add value to this tag.
     * 
     * @param value
     *            Added value to the tag
     */
    public void addValue(CommentTagValue value)
    {
        if (value != null)
            fValues.add(value);
    }
    
    // ICommentTag inherited method
    public String getTagName()
    {
        return fTag;
    }

    // ICommentTag inherited method
    public ITagValue[] getValues()
    {
        return fValues.toArray(new ITagValue[0]);
    }

    // ICommentTag inherited method
    public ITagValue getValue()
    {
        if (fValues.size() > 0)
            return fValues.get(0);
        return null;
    }

    /*
     * Serialization interface
     */

    public void readObjectData(ObjectInputStream anInputStream)
    		throws Exception
    {
    	fTag = anInputStream.readUTF();
    	int len = anInputStream.readInt();

        fValues = new LinkedList<CommentTagValue>();
    	
        // read owned children
    	for(int i = 0; i < len; i++)
    	{
    		String clazz = anInputStream.readUTF();
    		Class<?>[] arguments = { ObjectInputStream.class };
    		Object[] values = { anInputStream };

        	Class<?> c = CMCoreActivator.getBundle().loadClass(clazz);
        	Constructor<?> con = c.getConstructor(arguments);

        	ISerializable child = (ISerializable) con.newInstance(values);
			if (child instanceof CommentTagValue)
				fValues.add((CommentTagValue)child);
    	}
    }

    public void writeObjectData(ObjectOutputStream anOutputStream)
    		throws Exception
    {
        anOutputStream.writeUTF(fTag);

        anOutputStream.writeInt(fValues.size());

        for (int i = 0; i < fValues.size(); i++)
        {
            anOutputStream.writeUTF(fValues.get(i).getClass().getName());
            fValues.get(i).writeObjectData(anOutputStream);
        }
    }
	
}
