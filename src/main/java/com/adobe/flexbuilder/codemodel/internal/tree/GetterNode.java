/*
 * Represents a getter accessor in the syntax tree and lets it stand in as a variable. Its variable
 * type is its return type, and it never reports itself as constant. Type resolution first tries
 * the resolved return type, then falls back to the definition of the type node.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.IAccessorFunctionContentsPart;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

import java.io.ObjectInputStream;

public class GetterNode extends AccessorNode 
{
	public GetterNode(IASToken functionKeyword, IASToken getKeyword, IdentifierNode node)
	{
		super(functionKeyword, getKeyword, node);
	}

	public GetterNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
	
	public GetterNode(IdentifierNode nameNode, IAccessorFunctionContentsPart functionContentsPart)
	{
		super(nameNode, functionContentsPart);
	}
	
	public String getVariableType()
	{
		return getReturnType();
	}

	public boolean isConst()
	{
		return false;
	}

	/**
	 * The code-model lock must be held when this is called. A null cache is replaced by a fresh
	 * one, so callers may omit it.
	 */
	public IType resolveVariableType(ASDefinitionCache cache)
	{
		assert CMFactoryInternal.hasLockObject();
		if(cache == null)
			cache = new ASDefinitionCache();
		IType result = super.resolveReturnType(cache);
		if(result != null)
			return result;
		// This fallback runs only when return-type resolution gives null. A definition that is not
		// an IType, or a missing type node, yields null.
		IDefinition def = fTypeNode != null ? fTypeNode.getDefinition(cache) : null;
		if(def instanceof IType)
			return (IType)def;		
		else
			return null;
	}
	
	public IExpressionNode getVariableTypeExpression()
	{
		return getTypeNode();
	}


	/**
	 * Raw metadata is read directly from the decoration part.
	 */
	@Override
	public IMetaTags getRawTags() {
		return fDecorationPart.getMetadata();
	}

	@Override
	protected SharedMetaTags createSharedMetaTags() {
		return new SharedMetaTags(this);
	}
}
