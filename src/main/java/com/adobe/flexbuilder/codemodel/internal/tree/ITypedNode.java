package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * Typed nodes have type operators such as : or as, and type nodes such as type
 * reference expressions or anonymous FunctionNodes.
 */
public interface ITypedNode extends IASNode
{
	boolean hasTypeOperator();
	int getTypeOperatorStart();
	int getTypeOperatorEnd();
	ExpressionNode getTypeNode();
}
