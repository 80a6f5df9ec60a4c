package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * ICommentDecorator defines a method for decorating ASDoc with inherited values
 * and other data.
 * 
 *	The ICommentDecorator takes an ASDocComment and returns an ASDocComment with all
 *	necessary replacement information.
 *
 *	The use of the ICommentDecorator and a project object allows us to delay
 *	any potential additional index searching until the time when comment
 *	decoration is requested.
 * 
 * 
 */
public interface ICommentDecorator
{
	public abstract ASDocComment decorate(ASDocComment comment, IProject project, RecursionGuard guard);
	
	public abstract void setParent(ICommentRef commentRef);
}
