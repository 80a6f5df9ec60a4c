package com.adobe.flexbuilder.codemodel.indices;

/**
 * Adapts an object into its XML tag name.
 */
public interface ITagAdapter
{
	/**
	 * @param type
	 * 
	 * @return The tag name for the given type.
	 */
	public abstract String getTagName( String type );
}
