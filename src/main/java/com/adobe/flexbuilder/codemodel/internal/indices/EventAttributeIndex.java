/*
 * Keeps, for each class by qualified name, the Event metadata tags it declares, keyed by event
 * name. The index is filled and trimmed through the definition-listener calls addClass and
 * deleteClass. Its query methods flatten the two-level map to answer questions about events across
 * all classes. reset swaps in an empty map and runs on construction, close and project reset.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.indices.IEventAttributeIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Public index interface for accessing event attribute information in .as files and in classes associated with mxml
 * files. 
 * 
 */
public class EventAttributeIndex
	extends BaseDefinitionIndex
	implements IEventAttributeIndex
{
	/**
	 * Returns the unique index ID of this index.
	 * 
	 * @return ID of this index
	 */
	public String getIndexID()
	{
		return "eventAttributes";
	}

	protected EventAttributeIndex()
	{
		super();
		reset();
	}

	protected void reset()
	{				
		// The outer key is a class's qualified name, and each inner map goes from event name to
		// the tag that declared it.
		this.fClassNameToEventNamesToAttributesMap = new HashMap<String, HashMap<String, IMetaTag>>();
	}
	
	/**
	 * The project owning this index is in the process of closing. The index should 
	 * prepare for anticipated shutdown. Specificaly, all internal structures should
	 * be marked as "not available" and resources should be prepared for disposal.
	 * 
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndex
	 */
	@Override
	public void beforeClose()
	{
		super.beforeClose();
		reset();
	}	
			
	/* ************************************************************************************************
	 * Implementation of IDefinitionListener
	 * ************************************************************************************************/

	/**
	 * Add a class managed by this index.
	 * 
	 * Parses all event attributes and adds them to the index.
	 * 
	 * @param classObj Class which was added
	 * @param isExcluded True if the class is excluded from the model 
	 * 
	 */	
	@Override
	public void addClass(IClass classObj, boolean isExcluded)
	{
		// Check if class excluded
		if (isExcluded)
		{
			return;
		}	
								
		IMetaTags metaAttributes = classObj.getMetaTags();
		if (metaAttributes != null)
		{
			// Only tags named "Event" are considered. Of these, only IEventTag instances with a
			// non-null name are stored.
			IMetaTag [] eventAttributes = metaAttributes.getTagsByName("Event");
			// The inner map is created only when the first named event tag is found. A class
			// without such tags therefore leaves no entry in the outer map.
			HashMap<String, IMetaTag> nameToTagMap = fClassNameToEventNamesToAttributesMap.get(classObj.getQualifiedName());
			for (int i=0; i<eventAttributes.length; i++)
			{
				if(eventAttributes[i] instanceof IEventTag)
				{
				    String eventName = ((IEventTag)eventAttributes[i]).getName();
					if (eventName != null)
					{
						if (nameToTagMap == null)
						{
							nameToTagMap = new HashMap<String, IMetaTag>();
							fClassNameToEventNamesToAttributesMap.put(classObj.getQualifiedName(), nameToTagMap);
						}
						// If one class declares the same event name twice, the later tag replaces
						// the earlier one. Adding a class again overwrites entries with matching
						// names and keeps any others.
						nameToTagMap.put(eventName, eventAttributes[i]);
					}
				}
			}
		}		
	}	
	
	/**
	 * Removes a class managed by this index.
	 * 
	 * Removes the class's event attributes from the index.
	 * 
	 * @param classObj Class which was deleted
	 * @param isExcluded True if the class is excluded from the model 
	 * 
	 */	
	@Override
	public void deleteClass(IClass classObj, boolean isExcluded)
	{
		// Check if class excluded
		if (isExcluded)
		{
			return;
		}	
		
		IMetaTags metaAttributes = classObj.getMetaTags();
		if (metaAttributes != null)
		{
			IMetaTag [] eventAttributes = metaAttributes.getTagsByName("Event");
			// Removal is driven by the event tags the class reports now. Only names found in that
			// list are taken out of its inner map.
			HashMap<String, IMetaTag> nameToTagMap = fClassNameToEventNamesToAttributesMap.get(classObj.getQualifiedName());
			if (nameToTagMap != null)
			{
				for (int i=0; i<eventAttributes.length; i++)
				{
					if(eventAttributes[i] instanceof IEventTag)
					{
					    String eventName = ((IEventTag)eventAttributes[i]).getName();
						if (eventName != null)
						{
							nameToTagMap.remove(eventName);
							// If there are no more events for this class, then map is empty and should be removed
							if (nameToTagMap.isEmpty())
							{
								// The outer entry is dropped as soon as its inner map is empty, so
								// deletions never leave empty inner maps behind.
								fClassNameToEventNamesToAttributesMap.remove(classObj.getQualifiedName());
							}
						}
					}
				}
			}
		}	
	}
		
	/**
	 * The project owning this index is in the process of resetting.
	 * Calls <code>reset()</code> to clear the index.
	 * 
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndex
	 */
	@Override
	public void beforeReset()
	{
		reset();
	}

	/* ************************************************************************************************
	 * Implementation of IEventAttributeIndex
	 * ************************************************************************************************/
	
	/**
	 * Returns a list of all eventnames
	 * 
	 * @return The list of all eventnames
	 */
	public String[] getEventNames()
	{
		assert CMFactoryInternal.hasLockObject();
		
		Set<String> nameSet = new HashSet<String>();
		
		// Check the collected events
		Collection<HashMap<String, IMetaTag>> values = this.fClassNameToEventNamesToAttributesMap.values();
		Iterator<HashMap<String, IMetaTag>> iterator = values.iterator();
		while (iterator.hasNext())
		{
			HashMap<String, IMetaTag> nameToTagMap = (HashMap<String, IMetaTag>)iterator.next();
			Set<String> names = nameToTagMap.keySet();
			// Collecting into a set merges names shared across classes. Two classes that both
			// declare "click" give a single "click" entry.
			nameSet.addAll(names);
		}
				
		return nameSet.toArray(new String[0]);
	}

	/**
	 * Returns all defined event tags
	 * 
	 * This will scan through all the event tags already pulled in from index and return them
	 * as an array
	 * 
	 * @return The list of all event metatags
	 */
	public IEventTag[] getAllEvents()
	{
		List<IEventTag> retVal = new ArrayList<IEventTag>();
		Collection<HashMap<String, IMetaTag>> values = this.fClassNameToEventNamesToAttributesMap.values();
		Iterator<HashMap<String, IMetaTag>> iterator = values.iterator();
		while(iterator.hasNext()) 
		{
			// For each outer value, iterate over all the inner metatags
			HashMap<String, IMetaTag> nameToTagMap = (HashMap<String, IMetaTag>)iterator.next();
			Collection<IMetaTag>tags = nameToTagMap.values();
			Iterator<IMetaTag> it = tags.iterator();
			while(it.hasNext())
			{
				// For each of the metatags, convert them as an EventTag and add to list
				IMetaTag first = it.next();
				// The index also stores IMetaTag values, so each one is type-checked before it is
				// added. Events with the same name in different classes each appear once per
				// class.
				if (first instanceof IEventTag)
					retVal.add((IEventTag)first);
			}
		}
		
		return (IEventTag[])retVal.toArray(new IEventTag[0]);
	}

	/**
	 * Checks whether an eventname exists
	 * 
	 * @return true if a class with the specified event exists, false otherwise
	 */
	public boolean hasEventName(String name)
	{
		assert CMFactoryInternal.hasLockObject();
		
		// Check the collected events
		Collection<HashMap<String, IMetaTag>> values = this.fClassNameToEventNamesToAttributesMap.values();
		Iterator<HashMap<String, IMetaTag>> iterator = values.iterator();
		while (iterator.hasNext())
		{
			HashMap<String, IMetaTag> nameToTagMap = (HashMap<String, IMetaTag>)iterator.next();
			// The search stops at the first class whose inner map holds the name, so its cost
			// grows with the number of classes indexed.
			if (    nameToTagMap.containsKey(name)
			     )
			{
				return true;
			}
		}

		return false;
	}
		
	/* ************************************************************************************************
	 * Implementation of protected members
	 * ************************************************************************************************/
	
	/** A map of class qualified names to maps of event names to event metatags */
	protected HashMap<String, HashMap<String, IMetaTag>> fClassNameToEventNamesToAttributesMap;

}
