/*
 * Models an Event metadata tag that has a name and an optional type identifier, and resolves that
 * type to a definition. A node is built either from parsed identifiers or from a stream, and
 * writeObjectData and readObjectData share one field order. When present, the type identifier is
 * parented to this node, recorded under the "type" key, and added as a child after the name node.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EventTagNode extends BaseDefinitionMetaTagNode implements IEventTag 
{
	/**
	 * Identifier naming the event's type; it may be null, and getEventTypeName then returns an
	 * empty string.
	 */
	private IdentifierNode fTypeNode;
	
	public EventTagNode(IdentifierNode name, IdentifierNode type)
	{
		super("Event"); //$NON-NLS-1$
		setName(name);
		setEvent(type);
	}
	
	public EventTagNode(ObjectInputStream stream) throws Exception
	{
		super("Event"); //$NON-NLS-1$
		readObjectData(stream);
	}

	private void setEvent(IdentifierNode e)
	{
		fTypeNode = e;
		// A null type is allowed; it is then neither parented nor recorded in the attribute map.
		if (fTypeNode != null)
		{
			fTypeNode.setParent(this);
			addToMap("type", getEventTypeName()); //$NON-NLS-1$
		}
	}

    @Override
    protected void setChildren()
    {
        // add in order, name and event are least -> greatest
        addChildInOrder(fNameNode);
        addChildInOrder(fTypeNode);
    }
    
    @Override
    protected int getInitialChildCount()
    {
    	return 2;
    }
    
    public String getEventTypeName()
    {
    	return fTypeNode != null ? fTypeNode.getName() : ""; //$NON-NLS-1$
    }
	
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		super.writeObjectData(anOutputStream);
		
		// After the superclass data, the layout is start, end, a presence flag, and then the type
		// name, start and end only when the flag is true; readObjectData reads the same order.
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);
		anOutputStream.writeBoolean(fTypeNode != null);
		if (fTypeNode != null)
		{
			anOutputStream.writeUTF(getEventTypeName());
			anOutputStream.writeInt(fTypeNode != null ? fTypeNode.getStart() : -1);
			anOutputStream.writeInt(fTypeNode != null ? fTypeNode.getEnd() : -1);
		}
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		super.readObjectData(anInputStream);
		
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();
		if (anInputStream.readBoolean())
		{
			// Rebuilds the type identifier from its stored name and offsets, then reparents it to
			// this node.
			fTypeNode = new IdentifierNode(anInputStream.readUTF());
			fTypeNode.span(anInputStream.readInt(), anInputStream.readInt(), -1);
			fTypeNode.setParent(this);
		}
	}
	
	public IType resolveEventType(ASDefinitionCache definitionCache)
	{
		if (fTypeNode != null)
		{
			// A null cache is replaced by a new ASDefinitionCache; a resolved definition that is
			// not an IType makes the cast throw.
			return (IType)fTypeNode.getDefinition(definitionCache == null ? new ASDefinitionCache() : definitionCache);
		}
		
		// Returned when the tag has no type identifier.
		return null;
	}


	@Override
	public boolean equals(Object obj) 
	{
		// Equal only to another EventTagNode with equal name and type nodes and equal superclass
		// state.
		if (obj instanceof EventTagNode)
		{
			if (!equals(((EventTagNode)obj).fNameNode, fNameNode))
				return false;
			if (!equals(((EventTagNode)obj).fTypeNode, fTypeNode))
				return false;
			
			return super.equals(obj);
		}
		return false;
	}


}
