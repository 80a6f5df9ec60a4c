package com.adobe.flexbuilder.codemodel.asdoc;

import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;

/**
 * The IComment interface provides access to a comments description and
 * tags.
 */
public interface IComment 
{
    /**
     * Get the description of this comment.
     * @param recursionGuard resolves circular recursion
     * @return description of this comment.
     */
	String getDescription(RecursionGuard recursionGuard);

	/**
	 * Get an array of all of the comment tags.
	 * @return An array of comment tags.
	 */
	ICommentTag[] getAllCommentTags();

	/**
	 * Fetch the first tag with the matching name. Should only be used
	 * with ASDoc monikers that don't have multiple entries.
	 * 
	 * @param name Comment tag name.
	 * @return The comment tag, or null if no tag is found.
	 */
	ICommentTag getTagByName(String name); 
}
