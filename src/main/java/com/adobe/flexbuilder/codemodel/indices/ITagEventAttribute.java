package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;

/**
 * A tag attribute that represents an event the tag makes available.
 */
public interface ITagEventAttribute
extends ITagAttribute
{
	/**
	 * @return The information about the event.
	 */
	public abstract IEventTag getEventTag();
}
