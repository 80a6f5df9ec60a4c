/*
 * Attribute for an event, named after an event metadata tag or given a bare event name, always
 * with an empty default-value list.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.indices.ITagEventAttribute;

/**
 * TagEventAttribute
 * 
 * 
 */
public class TagEventAttribute extends TagAttribute implements ITagEventAttribute
{

	private IEventTag fEventTag;

	public TagEventAttribute(IEventTag eventAttribute)
	{
		super(eventAttribute.getName(), new String[0]);
		fEventTag = eventAttribute;
	}
	
	public TagEventAttribute(String eventName)
	{
		// When built from a name alone, fEventTag stays null, so getEventTag returns null for such
		// attributes.
		super(eventName, new String[0]);
	}

	public IEventTag getEventTag()
	{
		return fEventTag;
	}

}
