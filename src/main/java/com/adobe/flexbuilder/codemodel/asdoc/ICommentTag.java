package com.adobe.flexbuilder.codemodel.asdoc;

/**
 * Get information about a tag with this object.
 */
public interface ICommentTag
{
    /**
     * Get the name of this comment tag.
     */
	String getTagName();

    /**
     * Get an array of values for this comment tag.
     * @return An array of values for this comment tag.
     */
	ITagValue[] getValues();

	/**
	 * Get the value of this tag.
	 * @return The value of this tag.
	 */
    ITagValue getValue();
}
