/*
 * Extends the comment handle with a step that resolves an inherited comment within a given
 * project, guarded against recursion.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.project.IProject;

public interface IInheritedCommentRef extends ICommentRef
{
	public ICommentRef resolveInheritedRef(IProject project, RecursionGuard guard);
}
