/*
 * A return statement node, built from its token or rebuilt from a serialized stream, whose
 * returned expression is held by the base class.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IReturnStatementNode;

import java.io.ObjectInputStream;

public class ReturnStatementNode extends BaseStatementExpressionNode implements IReturnStatementNode
{
	public ReturnStatementNode(IASToken token)
	{
		super(token);
	}
	
	public ReturnStatementNode(ObjectInputStream anInputStream) throws Exception 
	{
		super(anInputStream);
	}

	public IExpressionNode getReturnExpression()
	{
		// The base class's expression field is handed back as is.
		return fExpressionNode;
	}
}
