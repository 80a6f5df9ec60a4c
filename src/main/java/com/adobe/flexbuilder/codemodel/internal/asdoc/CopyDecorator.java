/*
 * Applies the "copy" tag: it resolves the copy reference from the decorated definition, fetches
 * the target's decorated comment and merges the two. The merge keeps both descriptions, but only
 * the target's return, param and accessor tags. setParent keeps a weak reference to the owning
 * ref, which getDefinitionLink reads for subclasses.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.asdoc.IComment;
import com.adobe.flexbuilder.codemodel.asdoc.ICommentTag;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.lang.ref.WeakReference;

/**
 * Comment decorator for the "copy" tag
 * 
 *
 */
public class CopyDecorator implements ICommentDecorator 
{
	// decorate the comment by adding in the copy information
	@Override
	public ASDocComment decorate(ASDocComment comment, IProject project, RecursionGuard guard)
	{
		// if we don't have a copy tag just quietly bail
		if(comment == null || comment.getCopyReference() == null)
			return comment;

		IDocumentableDefinition thisDef = comment.resolveDecoratedDefinition();

		// Resolve the copy reference relative to this definition.
		IDefinition def = comment.getCopyReference().resolveLink(thisDef, project);

		if (def != null && def instanceof IDocumentableDefinition)
		{
			IComment defComment = ((IDocumentableDefinition)def).getComment();
			if (defComment != null)
			{
				// The target's comment must be an ICommentRef. Asking for it decorated applies the
				// target's own copy handling first, and the shared guard bounds chains of copies.
				ASDocComment copyComment = ((ICommentRef)defComment).getASDocComment(true, guard);
				if (copyComment != null) 
					return copyCommentFromTarget(comment, copyComment, guard);
			}
		}
				
		return comment;
	}
	
	protected IDefinitionLink getDefinitionLink()
	{
		// setParent must have been called first, and the parent must still be reachable through
		// the weak reference.
		return fParent.get().getDefinitionLink();
	}

	protected ASDocComment copyCommentFromTarget(ASDocComment thisComment, ASDocComment copyComment, RecursionGuard guard)
	{
		// Edits go to the result of copyComment.clone(), never to copyComment itself.
		ASDocComment cloneComment = copyComment.clone();	
		
		String desc = copyComment.getDescription(guard);
		String thisDesc = thisComment.getDescription(guard);
		
		StringBuilder newDesc = new StringBuilder();
		
		// Drop this description if it matches the copied one
		if (desc != null && thisDesc != null && desc.compareTo(thisDesc) == 0)
		{
			// Example: own "A" and copied "B" give "A<br/>B"; own "B" and copied "B" give "B"; own
			// null and copied "B" give "B"; both null give "".
			thisDesc = null;
		}
		
		if (thisDesc != null)
			newDesc.append(thisDesc);
		
		if (desc != null)
		{
			if (newDesc.length() > 0) newDesc.append("<br/>");
			newDesc.append(desc);
		}
		
		cloneComment.setDescription(newDesc.toString());
		
		// The tag array is taken before any removal, so removing inside the loop does not disturb
		// the iteration. Tags from thisComment are never added, so only the target's kept tags
		// survive.
		ICommentTag[] tags = cloneComment.getAllCommentTags();

		for (int i = 0; i < tags.length; i++)
		{
			// Keep only the return, param and accessor tags
			if (tags[i].getTagName().compareTo(IASDocConstants.RETURN) != 0 &&
					tags[i].getTagName().compareTo(IASDocConstants.PARAM) != 0 &&
					tags[i].getTagName().compareTo(IASDocConstants.ACCESSOR_READ) != 0 &&
					tags[i].getTagName().compareTo(IASDocConstants.ACCESSOR_WRITE) != 0)
			{
				cloneComment.removeTag(tags[i].getTagName());
			}
		}

		return cloneComment;
	}

	@Override
	public void setParent(ICommentRef commentRef)
	{
		// The weak reference does not keep the owning ref reachable.
		fParent = new WeakReference<ICommentRef>(commentRef);
	}

	private WeakReference<ICommentRef> fParent;
}
