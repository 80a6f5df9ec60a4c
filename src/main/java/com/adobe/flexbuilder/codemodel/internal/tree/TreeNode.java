package com.adobe.flexbuilder.codemodel.internal.tree;

/**
 * Base of the declarative nodes that are persisted with their file (definitions, imports,
 * use directives, metadata, project roots).
 */
public abstract class TreeNode extends ContainerNode implements ISerializable
{
	/**
	 * Creates an empty node.
	 */
	protected TreeNode()
	{
		super();
	}

	/**
	 * Creates an empty node whose child list starts with the given capacity.
	 */
	protected TreeNode(int initialCapacity)
	{
		super(initialCapacity);
	}

	/**
	 * Returns true: these nodes are kept when their file is decimated.
	 */
	@Override
	public boolean shouldBePersistedForEditing()
	{
		return true;
	}
}
