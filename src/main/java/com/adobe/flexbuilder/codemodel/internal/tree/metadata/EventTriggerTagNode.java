package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.common.IMetaAttributeConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTriggerTag;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A tag that names the event its definition dispatches, such as
 * <code>[Bindable(event="valueChanged")]</code> or <code>[ChangeEvent("change")]</code>.
 */
public class EventTriggerTagNode extends MetaTagNode implements IEventTriggerTag
{
	private IdentifierNode fEventName;

	/**
	 * Constructor.
	 * @param tagName the tag name, e.g. "Bindable"
	 */
	public EventTriggerTagNode(String tagName)
	{
		super(tagName);
	}

	/**
	 * Copy constructor.
	 * @param other
	 */
	public EventTriggerTagNode(MetaTagNode other)
	{
		super(other);
	}

	/**
	 * Constructor.
	 * For a persistent cache.
	 */
	public EventTriggerTagNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * Sets the node of the event name and stores it as the <code>event</code> attribute.
	 */
	public void setEventName(IdentifierNode eventName)
	{
		fEventName = eventName;
		if (fEventName != null)
		{
			fEventName.setParent(this);
			addToMap("event", getEventName()); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the event name, or "".
	 */
	public String getEventName()
	{
		return fEventName != null ? fEventName.getName() : ""; //$NON-NLS-1$
	}

	/**
	 * Finds the <code>[Event]</code> tag of that name among the tags of the enclosing class.
	 */
	public IEventTag resolveEventTag(ASDefinitionCache definitionCache)
	{
		assert CMFactoryInternal.hasLockObject();

		if (fEventName != null)
		{
			// find the parent Membered Node
			IASNode node = (IASNode)getDecoratedDefinition();
			while (node != null && !(node instanceof MemberedNode))
				node = node.getParent();

			if (node != null)
			{
				IMetaTags tags = ((MemberedNode)node).getMetaTags();
				IMetaTag[] events = tags != null ? tags.getTagsByName(IMetaAttributeConstants.ATTRIBUTE_EVENT) : new IMetaTag[0];
				for (int i = 0; i < events.length; i++)
					if (events[i] instanceof IEventTag && fEventName.getName().equals(((IEventTag)events[i]).getName()))
						return (IEventTag)events[i];
			}
		}
		return null;
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(fEventName);
	}

	@Override
	protected int getInitialChildCount()
	{
		return 1;
	}

	/**
	 * @exclude
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeBoolean(fEventName != null);
		if (fEventName != null)
		{
			anOutputStream.writeUTF(fEventName.getName());
			anOutputStream.writeInt(fEventName.getStart());
			anOutputStream.writeInt(fEventName.getEnd());
		}
	}

	/**
	 * @exclude
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		if (anInputStream.readBoolean())
		{
			fEventName = new IdentifierNode(anInputStream.readUTF());
			fEventName.span(anInputStream.readInt(), anInputStream.readInt(), -1);
			fEventName.setParent(this);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof EventTriggerTagNode)
		{
			if (!equals(((EventTriggerTagNode)obj).fEventName, fEventName))
				return false;
			return super.equals(obj);
		}
		return false;
	}
}
