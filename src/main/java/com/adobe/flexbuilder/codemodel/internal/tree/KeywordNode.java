/*
 * Represents a single keyword token as a leaf node that keeps the token type id and its source
 * span. It maps that id to keyword text for display and attribute queries, and it can write itself
 * to and rebuild itself from object streams. The stream constructor delegates to readObjectData,
 * which must read exactly the three ints that writeObjectData writes, in the same order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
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
		// Only the token type is kept; getKeyword turns it back into text on each call.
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
			case ASTokenTypes.TOKEN_DIRECTIVE_DEFAULT_XML :
				return (IASKeywordConstants.DEFAULT);
				
			case ASTokenTypes.TOKEN_KEYWORD_CONST :
				return (IASKeywordConstants.CONST);
				
			case ASTokenTypes.TOKEN_KEYWORD_EXTENDS:
				return (IASKeywordConstants.EXTENDS);
				
			case ASTokenTypes.TOKEN_KEYWORD_IMPLEMENTS:
				return (IASKeywordConstants.IMPLEMENTS);
				
			// Anonymous and named function tokens yield the same keyword text.
			case ASTokenTypes.TOKEN_KEYWORD_ANONYMOUS_FUNCTION :
			case ASTokenTypes.TOKEN_KEYWORD_FUNCTION :
				return (IASKeywordConstants.FUNCTION);
				
			case ASTokenTypes.TOKEN_KEYWORD_GET:
				return (IASKeywordConstants.GET);
				
			case ASTokenTypes.TOKEN_KEYWORD_SET:
				return (IASKeywordConstants.SET);
				
			case ASTokenTypes.TOKEN_KEYWORD_VAR:
				return (IASKeywordConstants.VAR);
			
			case ASTokenTypes.TOKEN_KEYWORD_NEW :
				return (IASKeywordConstants.NEW);			
				
			// A token type not listed here fails the assertion when assertions are enabled;
			// otherwise control falls through and an empty string is returned.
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
		
		// Appends the "keyword" attribute to those the base class reports, so that
		// getAdaptableAttribute below can answer it.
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
		// Arguments are evaluated left to right, so the start is read before the end, matching the
		// order in which writeObjectData writes them.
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
