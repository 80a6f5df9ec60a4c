package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.INonResolvingIdentifierNode;

import java.io.ObjectInputStream;

/**
 * A name that is never looked up in a scope: statement labels and object literal keys.
 */
public class NonResolvingIdentifierNode extends IdentifierNode implements INonResolvingIdentifierNode
{
	/**
	 * Creates the name.
	 */
	public NonResolvingIdentifierNode(String name)
	{
		super(name);
	}

	/**
	 * Creates the name from serialized data.
	 */
	public NonResolvingIdentifierNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * Returns null: the name refers to no definition.
	 */
	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope, ASDefinitionFilter filter, IASNode context)
	{
		return null;
	}
}
