/*
 * A setter accessor node whose variable type is taken from its first argument. The type name and
 * type expression both come from that argument. resolveVariableType tries the inherited
 * return-type resolution before resolving the argument's type. Setters are never reported as
 * constant.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.IAccessorFunctionContentsPart;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

import java.io.ObjectInputStream;

/**
 * An SetterNode is part of a property definition.
 * Setter accessors have no return value
 * 
 */
public class SetterNode extends AccessorNode 
{
	public SetterNode(IASToken functionKeyword, IASToken identifierToken, IdentifierNode nameNode)
	{
		super(functionKeyword, identifierToken, nameNode);
	}

	public SetterNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
	
	public SetterNode(IdentifierNode nameNode, IAccessorFunctionContentsPart contentsNode)
	{
		super(nameNode, contentsNode);
	}

	public String getVariableType()
	{
		IArgument[] args = getArguments();
		// A setter with no arguments reports an empty type name rather than null.
		if (args.length > 0)
		{
			return args[0].getVariableType();
		}
		return "";
	}

	public boolean isConst()
	{
		return false;
	}
    
	public IType resolveVariableType(ASDefinitionCache definitionCache)
	{
		// Resolution requires the code-model lock to be held; the assertion checks this only when
		// assertions are enabled.
		assert CMFactoryInternal.hasLockObject();
		
		// A non-null resolved return type takes precedence over the argument's type.
		IType type = super.resolveReturnType(definitionCache);
		if (type != null)
			return type;
		
		IArgument[] args = getArguments();
		if (args.length > 0)
		{
			IDefinition definition = args[0].resolveVariableType(definitionCache);
			// An argument type that resolves to a definition other than a type yields null.
			if (definition instanceof IType)
			{
				return (IType) definition;
			}
		}
		return null;
	}
	
    // the type expression of the setter's first argument
    public IExpressionNode getVariableTypeExpression()
	{
		IArgument[] args = getArguments();
		if (args.length > 0)
			return args[0].getVariableTypeExpression();

		// Returns null, not an empty expression, when the setter has no arguments.
		return null;
	}
    
    @Override
    public IMetaTags getRawTags()
    {
        return fDecorationPart.getMetadata();
    }

	@Override
    protected SharedMetaTags createSharedMetaTags()
    {
	    return new SharedMetaTags(this);
    }


}
