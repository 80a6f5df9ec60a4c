package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;

public interface IEventAttributeIndex extends IIndex
{
	public static final String ID = "eventAttributes";
	
	/**
	 * Returns the available event names.
	 */
	public String[] getEventNames();

	/**
	 * Returns all of the IEventTag
	 */
	public IEventTag[] getAllEvents();
	
	/**
	 * Returns <code>true</code> if the specified event name exists.
	 */
	public boolean hasEventName( String eventName );
}
