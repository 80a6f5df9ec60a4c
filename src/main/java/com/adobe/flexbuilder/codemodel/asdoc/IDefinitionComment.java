package com.adobe.flexbuilder.codemodel.asdoc;

import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;

/**
 * The IDefinitionComment interface provides access to a comments description and
 * tags.
 */
public interface IDefinitionComment extends IComment
{
    /**
     * Get the definition that has been decorated by this comment.
     * @return definition decorated by this comment. 
     */
	IDocumentableDefinition resolveDecoratedDefinition();
	
	/**
	 * Get the definition link of the definition that has been decorated by this comment. 
	 * @return The definition link of the definition that has been decorated by this comment. 
	 */
    IDefinitionLink getDefinitionLink();

    /**
     * Has the definition inherited its doc from the super class.
     * @return true if the doc is inherited. 
     */
	boolean isInherited();

	/**
	 * If this comment references another, get that definitions comment.
	 * @return comment of the definition that you want resolved.
	 */
    IDefinitionComment getReferencedComment(final String recursionGuard);
}
