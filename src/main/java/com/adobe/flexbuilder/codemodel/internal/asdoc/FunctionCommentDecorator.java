/*
 * Function-specific decoration. A comment carrying @inheritDoc is replaced by the inherited
 * comment merged through copyCommentFromTarget. A function whose return type is missing or void
 * loses its return tag. Every path ends in CopyDecorator.decorate, so copy handling always runs
 * last.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * Special comment decorator for functions to account for intricacies of
 * function comments and what happens when @inheritDoc is used.
 * 
 * 
 */
public class FunctionCommentDecorator extends CopyDecorator
{

	@Override
	public ASDocComment decorate(ASDocComment comment, IProject project, RecursionGuard guard)
	{
		// Without a comment, a project or a parent link, only the plain copy handling is applied.
		if(comment == null || project == null || getDefinitionLink() == null)
			return super.decorate(comment, project,guard);
		
		// A temporary ref built from the parent's link is used only to reach FunctionCommentRef's
		// inheritance and definition resolution.
		FunctionCommentRef commentRef = new FunctionCommentRef(getDefinitionLink(), project.getSpecification());
		
		// Special handling for inherited documentation
		if (comment.getTagByName(IASDocConstants.INHERIT_DOC) != null)
		{
			// Resolution uses a new guard, while the caller's guard is kept for fetching the
			// inherited comment.
			ICommentRef inheritedRef = commentRef.resolveInheritedRef(project, new RecursionGuard());
			if (inheritedRef != null) 
			{
				ASDocComment inheritedComment = inheritedRef.getASDocComment(true, guard);
				if (inheritedComment != null)
				{
					// This path returns before the void check, so a merged comment keeps the
					// inherited return tag. copyCommentFromTarget also drops the @inheritDoc tag,
					// because it keeps only return, param and accessor tags.
					return super.decorate(copyCommentFromTarget(comment, inheritedComment, guard), project, guard);
				}
			}
		}
		
		IDefinition def = commentRef.resolveDecoratedDefinition();
		
		// Function handling
		if (def instanceof IFunction)
		{
			// If it's a void method, remove the return tag
			String returnType = ((IFunction)def).getReturnType();
			// A null, empty or "void" return type counts as returning nothing.
			if (returnType == null || returnType.length() == 0 ||
					returnType.compareTo(IASLanguageConstants.void_) == 0) 
			{
				// The tag is removed from the result of comment.clone(), never from comment
				// itself.
				ASDocComment cloneComment = comment.clone();
				cloneComment.removeTag(IASDocConstants.RETURN);
				return super.decorate(cloneComment, project, guard);
			}
		}
		
		return super.decorate(comment,project,guard);
	}
}
