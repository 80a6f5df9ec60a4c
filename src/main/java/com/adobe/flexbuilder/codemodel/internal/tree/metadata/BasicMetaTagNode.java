/*
 * Plain metadata tag that carries a tag name and has no typed child nodes.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import java.io.ObjectInputStream;

public class BasicMetaTagNode extends MetaTagNode {

	public BasicMetaTagNode(String tagName)
	{
		super(tagName);
	}
	
	/**
	 * Constructor.
	 * For a persistent cache.
	 */
	public BasicMetaTagNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
	
	/**
	 * Copy Constructor.
	 * @param other
	 */
	public BasicMetaTagNode(MetaTagNode other)
	{
		super(other);
	}

	/**
	 * Zero initial children, because this tag holds no identifier node of its own.
	 */
	@Override
	protected int getInitialChildCount() 
	{
		return 0;
	}

}
