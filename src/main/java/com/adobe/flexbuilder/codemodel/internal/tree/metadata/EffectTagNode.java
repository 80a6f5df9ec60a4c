/*
 * Models an Effect metadata tag that has a name and an optional event identifier, and resolves
 * that event to a matching Event tag on the enclosing membered node. A node is built either from
 * parsed identifiers or from a stream through readObjectData, so writeObjectData and
 * readObjectData must keep the same field order. When present, the event identifier is parented to
 * this node, recorded under the "event" key, and added as a child after the name node. If no doc
 * comment exists, getComment builds one that links to this tag.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.common.IMetaAttributeConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocComment;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EffectTagNode extends BaseDefinitionMetaTagNode implements IEffectTag 
{
	/**
	 * Identifier naming the related event; it may be null, and getEventName then returns an empty
	 * string.
	 */
	private IdentifierNode fEventName;
	
	public EffectTagNode(IdentifierNode name, IdentifierNode event)
	{
		super("Effect"); //$NON-NLS-1$
		setName(name);
		setEvent(event);
	}
	
	public EffectTagNode(ObjectInputStream inStream) throws Exception
	{
		super("Effect"); //$NON-NLS-1$
		readObjectData(inStream);
	}
	
	private void setEvent(IdentifierNode e)
	{
		fEventName = e;
		// A null event is allowed; it is then neither parented nor recorded in the attribute map.
		if (fEventName != null)
		{
			fEventName.setParent(this);
			addToMap("event", getEventName()); //$NON-NLS-1$
		}
	}

	public IEventTag resolveEventTag(ASDefinitionCache definitionCache)
	{
		// Callers must hold the code-model lock; this is checked only when assertions are enabled.
		assert CMFactoryInternal.hasLockObject();
		
		if (fEventName != null)
		{
			// find the parent Membered Node
			IASNode node = (IASNode)getDecoratedDefinition();
			// Walks up from the decorated definition to the nearest MemberedNode, because the
			// Event tags to match are read from that node's meta tags.
			while (node != null && !(node instanceof MemberedNode))
				node = node.getParent();
			
			if (node != null)
			{
				IMetaTags tags = ((MemberedNode)node).getMetaTags();
				// Missing meta tags are treated as an empty array, so the loop finds nothing.
				IMetaTag[] events = tags != null ? tags.getTagsByName(IMetaAttributeConstants.ATTRIBUTE_EVENT) : new IMetaTag[0];
				// Returns the first Event tag whose name equals the event name exactly; for
				// example, event "click" matches an Event tag named "click" but not one named
				// "Click".
				for (int i = 0; i < events.length; i++)
					if (events[i] instanceof IEventTag && fEventName.getName().equals(((IEventTag)events[i]).getName()))
						return (IEventTag)events[i];
			}
				
		}
		// Reached when there is no event name, no MemberedNode ancestor, or no matching Event tag.
		return null;
	}
	
	public IDefinitionComment getComment()
	{
        IDefinitionComment c = super.getComment();
        // A comment is built only for a non-empty event name; it holds just a definition link to
        // this tag.
        if (c == null && getEventName().length() > 0)
        {
            ASDocComment ac = new ASDocComment();
            ac.setDefinitionLink(DefinitionLinkFactory.createLink(this), getProject().getSpecification());
            c = ac;
        }
        return c;
	}

	public String getEventName()
	{
		return fEventName != null ? fEventName.getName() : ""; //$NON-NLS-1$
	}

	public IdentifierNode getEventNode()
	{
		return fEventName;
	}

    @Override
    protected void setChildren()
    {
        // need to add in order, name and event are least -> greatest
        addChildInOrder(fNameNode);
        addChildInOrder(fEventName);
    }
    
    @Override
    protected int getInitialChildCount()
    {
    	// Counts the name node and the event node.
    	return 2;
    }
 
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		super.writeObjectData(anOutputStream);
		
		// After the superclass data, the layout is start, end, a presence flag, and then the event
		// name, start and end only when the flag is true; readObjectData reads the same order.
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);
		anOutputStream.writeBoolean(fEventName != null);
		if (fEventName != null)
		{
			anOutputStream.writeUTF(getEventName());
			anOutputStream.writeInt(fEventName != null ? fEventName.getStart() : -1);
			anOutputStream.writeInt(fEventName != null ? fEventName.getEnd() : -1);
		}
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		super.readObjectData(anInputStream);
		
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();
		if (anInputStream.readBoolean())
		{
			// Rebuilds the event identifier from its stored name and offsets, then reparents it to
			// this node.
			fEventName = new IdentifierNode(anInputStream.readUTF());
			fEventName.span(anInputStream.readInt(), anInputStream.readInt(), -1);
			fEventName.setParent(this);
		}
	}

	@Override
	public boolean equals(Object obj) 
	{
		// Equal only to another EffectTagNode with equal name and event nodes and equal superclass
		// state; any other object gives false.
		if (obj instanceof EffectTagNode)
		{
			if (!equals(((EffectTagNode)obj).fNameNode, fNameNode))
				return false;
			if (!equals(((EffectTagNode)obj).fEventName, fEventName))
				return false;
			
			return super.equals(obj);
		}
		return false;
	}



}
