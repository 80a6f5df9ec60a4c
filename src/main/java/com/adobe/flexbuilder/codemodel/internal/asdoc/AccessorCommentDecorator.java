/*
 * Adjusts the decorated ASDoc comment of a get or set accessor after the superclass's function
 * decoration has run. A setter that has a getter takes over the getter's decorated comment, unless
 * the getter's comment is private. A getter whose own comment is private takes the setter's
 * comment instead. The chosen comment is then marked as not inherited and gets a read-only or
 * write-only tag when only one accessor exists. It also loses its return tag, and for a getter,
 * its param tag.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.asdoc.ICommentTag;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * FunctionCommentDecorator subclass, which will decorate an ASDoc comment
 * with "synthetic tags" such as [accessor-read], etc.
 */
public class AccessorCommentDecorator extends FunctionCommentDecorator {
	
	/**
	 * READ_WRITE when both accessors exist; otherwise READ for a lone getter and WRITE for a lone
	 * setter.
	 */
	private enum AccessorAccess { READ, WRITE, READ_WRITE };

	/**
	 * Decorates a comment with potentially inherited values per ASDoc inheritence
	 * rules.
	 */
	public ASDocComment decorate(ASDocComment comment, IProject aProject, RecursionGuard guard) {
		
		// grab the AS Doc comment.  this comment must be decorated per the AS Doc rules
		ASDocComment newComment = super.decorate(comment, aProject, guard);
		// Nothing changes without a decorated comment, a project or a resolvable link. Definitions
		// that are not accessor nodes also pass through unchanged.
		if( newComment == null || aProject == null || this.getDefinitionLink() == null )
			return newComment;
		IDefinition def = null;
		def = this.getDefinitionLink().resolveLink();
		if( def == null )
			return newComment;
		
		if( def instanceof AccessorNode)
		{				
			AccessorNode node = (AccessorNode)def;
			AccessorNode otherAccessor = node.resolveCorrespondingAccessor();
			AccessorAccess access = AccessorAccess.READ_WRITE;
			if( otherAccessor == null )
			{
				// no corresponding get or set accessor, so this is a read-only or write-only comment
				IFunction f = (IFunction)def;
				access = f.isGetter() ? AccessorAccess.READ : AccessorAccess.WRITE; 
			}
			
			
			// this is a setter.
			
			// look for a doc block which is not private or inherited.
			// 1. if exist, ignore this block comment, as getter doc block is the one to use.
			// 2. do not exist, look for doc block which is not "inherited" tag
			// 3. if none exist, give up, getter won't show anything either.
			if( def instanceof IFunction && ((IFunction)def).isSetter() )
			{
				if( otherAccessor != null )
				{
					// get the getter's comment
					ICommentRef getterAccessor = (ICommentRef)otherAccessor.getComment();
					// Reads the getter's comment without decoration (false). It is skipped when
					// its link equals this comment's link, which means both accessors share one
					// comment.
					ASDocComment getterComment = getterAccessor.getASDocComment(false, guard);
					// only if the getter accessor comment is *not* the same as the current accessor's comment
					// will we nerge them.
					if( getterComment != null && !getterComment.fLink.equals(comment.fLink) )
					{
						// if the getter comment has "private" in it, then we don't want to use it.
						ICommentTag priv = getterComment.getTagByName(IASDocConstants.PRIVATE);
						if( priv == null )
						{
							// this can potentially return the other comment
							// if it says "inherited".
							ASDocComment getterDecoratedComment = super.decorate(getterComment, aProject, guard);
							// A null result means the getter gave no usable comment. newComment
							// survives only when its decorated definition is a getter; in every
							// other case the result becomes null.
							if( getterDecoratedComment == null )
							{
								// either this comment resolved to null, or resolved to "inherited",
								IDocumentableDefinition decoratedBase = newComment.resolveDecoratedDefinition();
								
								if( !(decoratedBase instanceof IFunction) || !((IFunction)decoratedBase).isGetter() )
								{
									// the base comment is a setter, or the base comment is a getter, but the getter
									// comment is "{inherited}", so null out the comment.
									newComment = null;
								}
							}
							else
							{
								// the getter comment was "inherited", and there is a doc block available 
								newComment = getterDecoratedComment;
							}
						}
					}
				}
			}
			else if( def instanceof IFunction && ((IFunction)def).isGetter() )
			{
				ICommentTag priv = comment.getTagByName(IASDocConstants.PRIVATE);
				// A private getter with a setter present replaces its own comment with the
				// setter's decorated comment, using the same guard.
				if( priv != null && otherAccessor != null )
				{
					ICommentRef setterAccessor = (ICommentRef)otherAccessor.getComment();
					ASDocComment getterComment = setterAccessor.getASDocComment(false, guard);
					
					// this getter shall ignore its private comment, and
					// honor the public setter's comment block
					newComment = super.decorate(getterComment != null ? getterComment.clone() : null, aProject, guard);
						
				}
			}
			
			
			// Applies to whichever comment was chosen above. The access tag has an empty value and
			// marks a one-sided accessor. The return tag is removed for both getters and setters.
			if( newComment != null )
			{
				// add a synthetic accessor-read or accessor-write tag for
				// read-only or write-only accessors.
				newComment.setIsInherited(false);
				
				if( access != AccessorAccess.READ_WRITE )
					newComment.addTag( (access == AccessorAccess.READ ? IASDocConstants.ACCESSOR_READ : IASDocConstants.ACCESSOR_WRITE),
						new CommentTagValue(""));
				
				// remove the return tag.
				newComment.removeTag(IASDocConstants.RETURN);
				if( def instanceof IFunction && ((IFunction)def).isGetter() )
				{	
					// remove the param if we're a getter. (getters cannot have parameters in AS3)
					newComment.removeTag(IASDocConstants.PARAM);
				}
			}
		}
		return newComment;
	}

}
