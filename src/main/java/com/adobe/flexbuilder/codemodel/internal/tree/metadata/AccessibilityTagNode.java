/*
 * Metadata tag node named AccessibilityClass whose typed value names an implementation class.
 * getImplementation and resolveImplementation only forward to the type name and type resolution of
 * TypedTagNode. It can be built fresh, copied from another MetaTagNode, or read back from a cache
 * stream.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IAccessibilityTag;

import java.io.ObjectInputStream;

public class AccessibilityTagNode extends TypedTagNode implements
		IAccessibilityTag {

	/**
	 * Copy constructor
	 * @param other
	 */
	public AccessibilityTagNode(MetaTagNode other)
	{
		super(other);
	}
	
	/**
	 * Constructor.
	 */
	public AccessibilityTagNode()
	{
		super("AccessibilityClass");
	}

	/**
	 * Constructor.
	 * For a persistent cache
	 */
	public AccessibilityTagNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
	
	public String getImplementation() 
	{
		return this.getTypeName();
	}
	
	/**
	 * Resolution goes through the supplied cache, so the result depends on what that cache can
	 * find.
	 */
	public IType resolveImplementation(ASDefinitionCache definitionCache)
	{
		return this.resolveType(definitionCache);
	}
}
