package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;

/**
 * Holds the decorations of a definition (comment, metadata, modifiers, namespace, cached link)
 * in one compact store, each known slot addressed by a byte index (-1 = not set). Subclasses
 * keep further objects in the same store through {@link #insert(Object)}.
 */
public class DecorationPart implements IDecorationPart
{
	private static final Object[] EMPTY_STORE = new Object[0];

	private Object[] fStore = EMPTY_STORE;

	private byte fCommentId = -1;

	private byte fMetadataId = -1;

	private byte fModifiersId = -1;

	private byte fNamespaceId = -1;

	private byte fLinkId = -1;

	/**
	 * Creates an empty decoration part.
	 */
	public DecorationPart()
	{
	}

	/**
	 * Appends an object to the store.
	 * @return its index, or -1 for null
	 */
	protected byte insert(Object object)
	{
		if (object == null)
			return -1;

		Object[] store = new Object[fStore.length + 1];
		System.arraycopy(fStore, 0, store, 0, fStore.length);
		store[fStore.length] = object;
		fStore = store;
		return (byte)(fStore.length - 1);
	}

	/**
	 * @return the object stored at the index, or null for -1 or an empty slot
	 */
	protected Object getFromStore(byte id)
	{
		if (id < 0 || id >= fStore.length)
			return null;
		return fStore[id];
	}

	/**
	 * Called by {@link #compact()} for every stored object that is not one of this class's own
	 * slots, with its new index, so that subclasses can re-bind their indexes.
	 */
	protected void insertUnknownObject(Object insertedObject, int index)
	{
	}

	/**
	 * Replaces the object of a slot, or appends it if the slot is unset.
	 * @return the new index of the slot
	 */
	private byte set(byte id, Object object)
	{
		if (id >= 0 && id < fStore.length)
		{
			fStore[id] = object;
			return object != null ? id : -1;
		}
		return insert(object);
	}

	public void addICommentRef(ICommentRef commentRef)
	{
		fCommentId = set(fCommentId, commentRef);
	}

	public ICommentRef getICommentRef()
	{
		return (ICommentRef)getFromStore(fCommentId);
	}

	public void setMetadata(MetaTagsNode metaTagsNode)
	{
		fMetadataId = set(fMetadataId, metaTagsNode);
	}

	public MetaTagsNode getMetadata()
	{
		return (MetaTagsNode)getFromStore(fMetadataId);
	}

	public void setModifiers(ModifiersSet modifiersSet)
	{
		fModifiersId = set(fModifiersId, modifiersSet);
	}

	public ModifiersSet getModifiers()
	{
		return (ModifiersSet)getFromStore(fModifiersId);
	}

	public void setNamespace(INamespaceDecorationNode namespaceDecorationNode)
	{
		fNamespaceId = set(fNamespaceId, namespaceDecorationNode);
	}

	public INamespaceDecorationNode getNamespace()
	{
		return (INamespaceDecorationNode)getFromStore(fNamespaceId);
	}

	public void setDefinitionLink(IDefinitionLink link)
	{
		fLinkId = set(fLinkId, link);
	}

	public IDefinitionLink getDefinitionLink()
	{
		return (IDefinitionLink)getFromStore(fLinkId);
	}

	/**
	 * Drops empty slots and renumbers the remaining ones.
	 */
	public void compact()
	{
		int count = 0;
		for (int i = 0; i < fStore.length; i++)
		{
			if (fStore[i] != null)
				count++;
		}
		if (count == fStore.length)
			return;

		Object[] oldStore = fStore;
		byte commentId = fCommentId, metadataId = fMetadataId, modifiersId = fModifiersId,
				namespaceId = fNamespaceId, linkId = fLinkId;
		fCommentId = fMetadataId = fModifiersId = fNamespaceId = fLinkId = -1;
		fStore = count == 0 ? EMPTY_STORE : new Object[count];

		byte index = 0;
		for (byte i = 0; i < oldStore.length; i++)
		{
			Object object = oldStore[i];
			if (object == null)
				continue;

			fStore[index] = object;
			if (i == commentId)
				fCommentId = index;
			else if (i == metadataId)
				fMetadataId = index;
			else if (i == modifiersId)
				fModifiersId = index;
			else if (i == namespaceId)
				fNamespaceId = index;
			else if (i == linkId)
				fLinkId = index;
			else
				insertUnknownObject(object, index);
			index++;
		}
	}
}
