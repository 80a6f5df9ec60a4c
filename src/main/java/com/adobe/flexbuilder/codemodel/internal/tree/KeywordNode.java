package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IKeywordNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class KeywordNode extends LeafNode 
	implements ISerializable, IKeywordNode
{
	/**
	 * Constructor
	 */
	public KeywordNode(IASToken keyword)
	{
		span(keyword);
		fKeywordId = keyword.getType();
	}
	
	/**
	 * Create empty node for serialization
	 */
	protected KeywordNode() { }
	
	/**
	 * Serialization
	 */
	public KeywordNode(ObjectInputStream anInputStream)
		throws Exception 
	{
		readObjectData(anInputStream);
	}
	
	/**
	 * @see IKeywordNode
	 */
	public String getKeyword()
	{
		// keyword token types
		switch (fKeywordId)
		{
			case 6 :
				return (IASKeywordConstants.DEFAULT);
				
			case 19 :
				return (IASKeywordConstants.CONST);
				
			case 64:
				return (IASKeywordConstants.EXTENDS);
				
			case 68:
				return (IASKeywordConstants.IMPLEMENTS);
				
			case 69 :
			case 75 :
				return (IASKeywordConstants.FUNCTION);
				
			case 76:
				return (IASKeywordConstants.GET);
				
			case 77:
				return (IASKeywordConstants.SET);
				
			case 80:
				return (IASKeywordConstants.VAR);
			
			case 122 :
				return (IASKeywordConstants.NEW);			
				
			default:
				assert false;
		}
		
		return "";
	}
	
	/**
	 * @see IKeywordNode
	 */
	public int getKeywordId()
	{
		return fKeywordId;
	}
	
	/**
	 * @see IAdaptable
	 */
	public String [] getAdaptableAttributes()
	{
		String [] attrs = { 
			"keyword"
		};
		
		return NodeBase.combineAttributes(super.getAdaptableAttributes(), attrs);	
	}

	/**
	 * @see IAdaptable
	 */
	public String getAdaptableAttribute(String attrName)
	{				
		if (attrName.equals("keyword"))
		{
			return getKeyword();
		}
		
		return super.getAdaptableAttribute(attrName);
	}

	/**
	 * @see IASNode
	 */
	public String toString() 
	{
		return getNodeKind() + ": " + getKeyword();
	}

	/**
	 * @see ISerializable
	 */
	public void readObjectData(ObjectInputStream anInputStream)
			throws Exception 
	{
		fKeywordId = anInputStream.readInt();
		span(anInputStream.readInt(), anInputStream.readInt(), -1);
	}
	
	/**
	 * @see ISerializable
	 */
	public void writeObjectData(ObjectOutputStream anOutputStream)
			throws Exception 
	{
		anOutputStream.writeInt(fKeywordId);
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);
	}
	
	private int fKeywordId;
}
