package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * A decoration is a special node that describes the start of a decorated definition. This serves as the high point of
 * comment and metadata processing. As decorations are scoped, they are discovered when populating the parent scope. Any
 * further scan will take the decorated Definition and insert it into the surrounding scope as appropriate.
 * 
 * These are not superceded by the NonExpressionNode as immediate children of a node, as unlike NonExpressionNodes they DO
 * have a parent that is known and accessible.
 */
public interface IDecoration
{
	/**
	 * @return the definition decorated by this Decoration
	 */
	public IDefinition getDecoratedDefinition();
}
