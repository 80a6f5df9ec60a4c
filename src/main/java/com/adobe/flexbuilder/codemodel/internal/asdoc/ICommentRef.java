/*
 * Declares a serializable handle to a definition's documentation comment, bound to its owning
 * definition and an optional decorator and later resolved into an ASDocComment.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;

public interface ICommentRef extends IDefinitionComment, ISerializable
{
    public void setParent(IDocumentableDefinition parent);
    public void setDecorator(ICommentDecorator decorator);

    public ASDocComment getASDocComment(boolean inherited, RecursionGuard guard);
}
