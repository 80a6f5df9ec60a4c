/*
 * A decoration tree node that can be attached to the definition it decorates.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.IDecoration;

public interface IDecorationNode extends IDecoration
{
	void setDecorationTarget(IDefinition definition);
}
