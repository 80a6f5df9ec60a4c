package com.adobe.flexbuilder.codemodel.asdoc;

/**
 * Object that holds one value of a tag.
 */
public interface ITagValue
{
	/**
	 * Get the value.
	 * @return the value.
	 */
	String getValue();
	
	/**
	 * See if it has a value.
	 * @return true if has a value.
	 */
	boolean hasValue();
}
