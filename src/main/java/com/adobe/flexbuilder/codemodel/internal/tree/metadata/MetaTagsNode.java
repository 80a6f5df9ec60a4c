package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.IDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;
import com.adobe.flexbuilder.codemodel.internal.tree.TreeNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The metadata tags written before one definition, e.g.
 * <code>[Event(name="change")] [Bindable]</code>. The tags are the children of this node,
 * in source order.
 */
public class MetaTagsNode extends TreeNode implements IMetaTags, IDecorationNode, ISerializable
{
	private static final IMetaTag[] EMPTY_TAGS = new IMetaTag[0];

	/**
	 * The definition these tags decorate.
	 */
	private IDefinition fDecorationTarget;

	/**
	 * Constructor.
	 */
	public MetaTagsNode()
	{
		super();
	}

	/**
	 * Constructor.
	 * For a persistent cache.
	 */
	public MetaTagsNode(ObjectInputStream anInputStream) throws Exception
	{
		super();
		readObjectData(anInputStream);
	}

	/**
	 * Appends a tag and widens this node's span to cover it.
	 * @param tag the tag to add
	 */
	public void addTag(MetaTagNode tag)
	{
		if (tag == null)
			return;

		addItem(tag);

		int start = tag.getStart();
		int end = tag.getEnd();
		if (start != -1 && (fStart == -1 || start < fStart))
		{
			fStart = start;
			fLine = tag.getLine();
		}
		if (end != -1 && (fEnd == -1 || end > fEnd))
			fEnd = end;
	}

	/** {@inheritDoc} */
	public void setDecorationTarget(IDefinition definition)
	{
		fDecorationTarget = definition;
	}

	/**
	 * Returns the definition these tags decorate: the one set with
	 * {@link #setDecorationTarget(IDefinition)}, else the parent if it is a definition.
	 */
	public IDefinition getDecoratedDefinition()
	{
		if (fDecorationTarget != null)
			return fDecorationTarget;

		IASNode parent = getParent();
		if (parent instanceof IDefinition)
			return (IDefinition)parent;
		return null;
	}

	/** {@inheritDoc} */
	public IMetaTag[] getAllTags()
	{
		int count = getChildCount();
		List<IMetaTag> tags = new ArrayList<IMetaTag>(count);
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof IMetaTag)
				tags.add((IMetaTag)child);
		}
		return tags.isEmpty() ? EMPTY_TAGS : tags.toArray(new IMetaTag[tags.size()]);
	}

	/**
	 * Returns the tags with the given name (case-sensitive), or an empty array.
	 */
	public IMetaTag[] getTagsByName(String name)
	{
		int count = getChildCount();
		List<IMetaTag> tags = null;
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof IMetaTag && ((IMetaTag)child).getTagName().equals(name))
			{
				if (tags == null)
					tags = new ArrayList<IMetaTag>(2);
				tags.add((IMetaTag)child);
			}
		}
		return tags == null ? EMPTY_TAGS : tags.toArray(new IMetaTag[tags.size()]);
	}

	/** {@inheritDoc} */
	public boolean hasTagByName(String name)
	{
		return getTagByName(name) != null;
	}

	/**
	 * Returns the first tag with the given name, or null.
	 */
	public IMetaTag getTagByName(String name)
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof IMetaTag && ((IMetaTag)child).getTagName().equals(name))
				return (IMetaTag)child;
		}
		return null;
	}

	/**
	 * Writes the span, then each tag as the index of its class in
	 * {@link Serializer#getMetaTagNodes()} followed by its data (-1 and the class name for
	 * a class registered later).
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);

		List<Class<? extends MetaTagNode>> classes = Serializer.getSerializer().getMetaTagNodes();
		IMetaTag[] tags = getAllTags();
		anOutputStream.writeInt(tags.length);
		for (int i = 0; i < tags.length; i++)
		{
			MetaTagNode tag = (MetaTagNode)tags[i];
			int index = classes.indexOf(tag.getClass());
			anOutputStream.writeInt(index);
			if (index >= 0)
				tag.writeObjectData(anOutputStream);
			else
				Serializer.getSerializer().serializeObject(tag, anOutputStream);
		}
	}

	/**
	 * Reads what {@link #writeObjectData(ObjectOutputStream)} wrote.
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();

		List<Class<? extends MetaTagNode>> classes = Serializer.getSerializer().getMetaTagNodes();
		int count = anInputStream.readInt();
		for (int i = 0; i < count; i++)
		{
			int index = anInputStream.readInt();
			MetaTagNode tag;
			if (index >= 0)
				tag = classes.get(index).getConstructor(ObjectInputStream.class).newInstance(anInputStream);
			else
				tag = (MetaTagNode)Serializer.getSerializer().deserializeObject(anInputStream);
			addItem(tag);
		}
	}

	/**
	 * Equal when both hold equal tags in the same order.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof MetaTagsNode))
			return false;

		IMetaTag[] tags = getAllTags();
		IMetaTag[] otherTags = ((MetaTagsNode)obj).getAllTags();
		if (tags.length != otherTags.length)
			return false;
		for (int i = 0; i < tags.length; i++)
		{
			if (!tags[i].equals(otherTags[i]))
				return false;
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		int result = 0;
		IMetaTag[] tags = getAllTags();
		for (int i = 0; i < tags.length; i++)
			result = 31 * result + tags[i].hashCode();
		return result;
	}
}
