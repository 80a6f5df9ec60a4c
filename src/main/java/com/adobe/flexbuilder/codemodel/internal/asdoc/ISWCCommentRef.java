/*
 * A comment handle whose text lives in a slice of a SWC data file.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import org.eclipse.core.runtime.IPath;

public interface ISWCCommentRef extends ICommentRef
{
	public ASDocComment resolveSWCComment();
	public IPath getDataPath();
	public int getDataOffset();
	public int getDataLength();
}
