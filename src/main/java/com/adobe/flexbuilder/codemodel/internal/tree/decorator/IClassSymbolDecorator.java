package com.adobe.flexbuilder.codemodel.internal.tree.decorator;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;

/**
 * A mechanism to allow additional members to be associated with a Class.
 */
public interface IClassSymbolDecorator
{
	public void decorateScope(ClassNode clazz, NodeBase parent, ASScope scope);
}
