/*
 * A SWC comment handle for types that reads its data as a SWCTypeComment and forwards meta tag
 * lookups to the resolved comment.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IComment;
import com.adobe.flexbuilder.codemodel.asdoc.IMetaTagComment;
import com.adobe.flexbuilder.codemodel.asdoc.ITypeComment;

import java.io.ObjectInputStream;

public class SWCTypeCommentRef extends SWCCommentRef implements ITypeComment
{
	public SWCTypeCommentRef(ObjectInputStream stream) throws Exception {
		super(stream);
	}

	public SWCTypeCommentRef(String path, int offset, int len) {
		super(path, offset, len);
	}

	public SWCComment readSWCComment(ObjectInputStream stream) throws Exception {
		return new SWCTypeComment(stream);
	}

	/**
	 * Returns null, not an empty array, when the comment does not resolve or is not a type
	 * comment.
	 */
	public IMetaTagComment[] getMetaTagComment(String name) {
		IComment comment = this.resolveSWCComment();
		if (comment instanceof ITypeComment)
        	return ((ITypeComment)comment).getMetaTagComment(name);
        else
        	return null;
	}
}
