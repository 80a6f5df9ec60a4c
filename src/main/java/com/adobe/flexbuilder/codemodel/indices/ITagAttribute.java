package com.adobe.flexbuilder.codemodel.indices;

/**
 * Defines the internal structure of an attribute on the tag.
 */
public interface ITagAttribute extends Comparable<ITagAttribute>, ITagAdapter
{
	/**
	 * Use getTagName from the ITagAdapter interface if
	 * you should be passing DOM attribute information onward.
	 * 
	 * @return The name of the attribute.
	 */
	public abstract String getName();
	
	/**
	 * Gets the default values of this attribute.
	 * Please note that this array could be zero length.
	 * 
	 * @return a possibly zero length array of all the string values.
	 */
	public abstract String[] getDefaultValues();
}
