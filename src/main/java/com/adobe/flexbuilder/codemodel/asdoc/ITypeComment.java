package com.adobe.flexbuilder.codemodel.asdoc;

/**
 * The ITypeComment interface provides access to a comments description and
 * tags.
 */
public interface ITypeComment extends IDefinitionComment
{
	/**
	 * Get the meta-tag comments.
	 * @param name the meta-tag name
	 * @return an array of IMetaTagComment
	 */
    IMetaTagComment[] getMetaTagComment(String name);
}
