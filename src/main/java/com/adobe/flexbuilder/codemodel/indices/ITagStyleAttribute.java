package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;

/**
 * A tag attribute that represents a style.
 */
public interface ITagStyleAttribute
extends ITagAttribute
{
	/**
	 * @return The style metadata tag for this attribute.
	 */
	public abstract IStyleTag getStyleTag();
	
	/**
	 * @return True if this is a typed style.
	 */
	public abstract boolean isTypedStyle();
}
