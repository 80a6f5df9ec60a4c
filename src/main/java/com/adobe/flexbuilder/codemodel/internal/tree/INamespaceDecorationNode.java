/*
 * A namespace decoration node that is also an expression, an identifier and serializable. Its kind
 * tells whether it is a plain name or a qualified name.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.tree.IDecoration;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;

/**
 * Reference to a namespace declaration.
 * 
 */
public interface INamespaceDecorationNode extends IExpressionNode, IDecorationNode, IDecoration, IIdentifierNode, ISerializable 
{
	public enum NamespaceDecorationKind {
		NAME,
		QUALIFIED_NAME
	}
	
	public NamespaceDecorationKind getNamespaceDecorationKind();
}
