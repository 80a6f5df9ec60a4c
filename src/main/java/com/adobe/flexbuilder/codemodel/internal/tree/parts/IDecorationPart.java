/*
 * Declares the decoration data a tree node can carry: a doc comment reference, metadata tags, a
 * modifier set, a namespace decoration node and a definition link. Each has a getter and a setter,
 * except the comment reference, which is added rather than set, and compact() lets an
 * implementation shrink its storage.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;

public interface IDecorationPart
{
	void addICommentRef(ICommentRef icommentref);

	ICommentRef getICommentRef();

	MetaTagsNode getMetadata();

	ModifiersSet getModifiers();

	INamespaceDecorationNode getNamespace();

	IDefinitionLink getDefinitionLink();

	void setMetadata(MetaTagsNode metaTagsNode);

	void setModifiers(ModifiersSet modifiersSet);

	void setNamespace(INamespaceDecorationNode namespaceDecorationNode);

	void setDefinitionLink(IDefinitionLink link);

	void compact();
}
