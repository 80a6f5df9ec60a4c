/*
 * Metadata tag node named Alternative. Whenever its type name is set, the name is also stored in
 * the tag's map under the key replacement.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;

import java.io.ObjectInputStream;

public class AlternativeTagNode extends TypedTagNode {
	
	public AlternativeTagNode()
	{
		super("Alternative");
	}

	/**
	 * Copy Constructor.
	 * @param other
	 */
	public AlternativeTagNode(MetaTagNode other)
	{
		super(other);
	}
	
	/**
	 * Constructor.
	 * For a persistent cache.
	 */
	public AlternativeTagNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
	
	/**
	 * Stores the identifier, adopts it as a child of this tag, and then records the resulting type
	 * name under replacement.
	 */
	@Override
	public void setTypeName(IdentifierNode typeName)
	{
		fType = typeName;
		fType.setParent(this);
		addToMap("replacement", getTypeName());
	}
}
