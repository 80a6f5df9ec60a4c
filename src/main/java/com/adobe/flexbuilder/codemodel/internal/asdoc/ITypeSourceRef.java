/*
 * A source-backed type comment that also exposes references to the comments on its metadata tags.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.ICommentSourceReference;
import com.adobe.flexbuilder.codemodel.asdoc.ITypeComment;

public interface ITypeSourceRef extends ICommentSourceReference, ITypeComment
{
	public MetaTagCommentRef[] getMetaTagSourceRefs();
}
