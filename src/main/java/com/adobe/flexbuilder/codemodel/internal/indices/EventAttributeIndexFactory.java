/*
 * Registers a single factory with the internal index registry, and that factory builds one
 * EventAttributeIndex per project. Each new index is attached to its project as a definition
 * listener, so it fills itself as classes are added or deleted.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * Factory for creating <code>EventAttributeIndex</code> objects
 *
 * 
 */
public class EventAttributeIndexFactory
	implements IIndexFactory
{
	
	/**
	 * Initialize the EventAttributeIndexFactory by creating a singleton model.
	 */
	public static void initialize()
	{
		// Repeated calls do nothing, so the factory is created and registered at most once.
		if (singleton == null)
		{
			 singleton = new EventAttributeIndexFactory();
		}
	}
	
	private static EventAttributeIndexFactory singleton = null;
	
	private EventAttributeIndexFactory()
	{
		// Registration happens in the constructor, and only initialize can call it, so the
		// registry never receives a duplicate factory.
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}
	
	/**
	 * Factory implementation to return an <code>EventAttributeIndex</code> object
	 * 
	 * @param project project for instantiating the index
	 * @return EventAttributeIndex object
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndex
	 */
	public IIndex createIndex(IProject project)
	{
		EventAttributeIndex eventIndex = new EventAttributeIndex();
		// Without this listener registration, the index would never receive addClass or
		// deleteClass calls and would stay empty.
		project.addDefinitionListener(eventIndex);
		return eventIndex;
	}
}
