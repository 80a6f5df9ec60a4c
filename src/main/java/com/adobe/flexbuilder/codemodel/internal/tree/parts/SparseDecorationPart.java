/*
 * A do-nothing IDecorationPart: addICommentRef and every setter discard their argument, compact
 * does nothing, and every getter returns null. The constructor is private, so
 * EMPTY_DECORATION_PART is the only instance and can stand in for nodes that carry no decoration,
 * with no storage allocated for them.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;

public class SparseDecorationPart implements IDecorationPart
{
	/**
	 * The instance holds no state, so any number of nodes can share it, but callers must still
	 * expect null from each getter.
	 */
	public static final SparseDecorationPart EMPTY_DECORATION_PART = new SparseDecorationPart();
	
	private SparseDecorationPart()
	{
		
	}
	
	@Override
	public void addICommentRef(ICommentRef icommentref)
	{
	}

	public void setMetadata(MetaTagsNode metaTagsNode)
	{
		// ignore
	}

	public void setModifiers(ModifiersSet modifiersSet)
	{
		// ignore
	}

	public void setNamespace(INamespaceDecorationNode namespaceDecorationNode)
	{
		// ignore
	}


	@Override
	public void compact() {}
	
	/**
	 * @inheritDoc
	 */
	public ICommentRef getICommentRef()
	{
		return null;
	}

	/**
	 * @inheritDoc
	 */
	public MetaTagsNode getMetadata()
	{
		return null;
	}

	/**
	 * @inheritDoc
	 */
	public ModifiersSet getModifiers()
	{
		return null;
	}

	/**
	 * @inheritDoc
	 */
	public INamespaceDecorationNode getNamespace()
	{
		return null;
	}

	/**
	 * @inheritDoc
	 */
	public IDefinitionLink getDefinitionLink()
	{
		return null;
	}

	/**
	 * @inheritDoc
	 */
	public void setDefinitionLink(IDefinitionLink link)
	{
	}
}
