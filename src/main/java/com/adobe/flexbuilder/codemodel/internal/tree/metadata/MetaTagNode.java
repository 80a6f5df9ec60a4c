package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.TreeNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base of all metadata tag nodes, such as <code>[Event(name="change")]</code>.
 * Holds the tag name and its attributes (name/value pairs in source order; a value
 * written without a name is stored under {@link IMetaTag#SINGLE_VALUE}).
 */
public abstract class MetaTagNode extends TreeNode implements IMetaTag, ISerializable
{
	private static final String[] EMPTY_ATTRIBUTES = new String[0];

	/**
	 * The tag name, e.g. "Event".
	 */
	protected String fTagName;

	/**
	 * Attribute names and values, alternating: name0, value0, name1, value1, ...
	 */
	private String[] fAttributes;

	/**
	 * Constructor.
	 * @param tagName the tag name, e.g. "Event"
	 */
	public MetaTagNode(String tagName)
	{
		super();
		fTagName = tagName != null ? tagName.intern() : null;
		fAttributes = EMPTY_ATTRIBUTES;
	}

	/**
	 * Constructor.
	 * For a persistent cache: reads the node through {@link #readObjectData(ObjectInputStream)}.
	 */
	public MetaTagNode(ObjectInputStream anInputStream) throws Exception
	{
		super();
		fAttributes = EMPTY_ATTRIBUTES;
		readObjectData(anInputStream);
	}

	/**
	 * Copy constructor: copies the tag name, the offsets and the attributes.
	 * @param other the tag to copy
	 */
	public MetaTagNode(MetaTagNode other)
	{
		super();
		fTagName = other.fTagName;
		fStart = other.fStart;
		fEnd = other.fEnd;
		fLine = other.fLine;
		fAttributes = other.fAttributes.length > 0 ? other.fAttributes.clone() : EMPTY_ATTRIBUTES;
	}

	/** {@inheritDoc} */
	public String getTagName()
	{
		return fTagName;
	}

	/**
	 * Returns the value of the given attribute, or null if it is absent or empty.
	 */
	public String getValue(String name)
	{
		int index = indexOf(name);
		if (index < 0)
			return null;

		String value = fAttributes[index + 1];
		return (value != null && value.length() > 0) ? value : null;
	}

	/**
	 * Returns the attribute names in source order (never null).
	 */
	public String[] getAttributes()
	{
		String[] names = new String[fAttributes.length / 2];
		for (int i = 0; i < names.length; i++)
			names[i] = fAttributes[2 * i];
		return names;
	}

	/**
	 * Returns the definition this tag decorates, or null.
	 */
	public IDefinition getDecoratedDefinition()
	{
		IASNode parent = getParent();
		if (parent instanceof MetaTagsNode)
			return ((MetaTagsNode)parent).getDecoratedDefinition();
		if (parent instanceof IDefinition)
			return (IDefinition)parent;
		return null;
	}

	/**
	 * Stores an attribute, replacing the value of an attribute of the same name.
	 * @param key the attribute name ({@link IMetaTag#SINGLE_VALUE} for a value without a name)
	 * @param value the attribute value
	 */
	public void addToMap(String key, String value)
	{
		if (key == null)
			return;

		key = key.intern();
		value = value != null ? value.intern() : ""; //$NON-NLS-1$

		int index = indexOf(key);
		if (index >= 0)
		{
			fAttributes[index + 1] = value;
			return;
		}

		String[] attributes = new String[fAttributes.length + 2];
		System.arraycopy(fAttributes, 0, attributes, 0, fAttributes.length);
		attributes[fAttributes.length] = key;
		attributes[fAttributes.length + 1] = value;
		fAttributes = attributes;
	}

	private int indexOf(String name)
	{
		if (name == null)
			return -1;

		for (int i = 0; i < fAttributes.length; i += 2)
		{
			if (name.equals(fAttributes[i]))
				return i;
		}
		return -1;
	}

	/**
	 * Compares two identifier nodes by name and offsets; null-safe.
	 */
	protected static boolean equals(IdentifierNode a, IdentifierNode b)
	{
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;

		return a.getName().equals(b.getName()) && a.getStart() == b.getStart() && a.getEnd() == b.getEnd();
	}

	/**
	 * A tag without child nodes.
	 */
	@Override
	protected int getInitialChildCount()
	{
		return 0;
	}

	/**
	 * A tag without child nodes.
	 */
	@Override
	protected void setChildren()
	{
	}

	/**
	 * @exclude
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeUTF(fTagName != null ? fTagName : ""); //$NON-NLS-1$
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);

		anOutputStream.writeInt(fAttributes.length / 2);
		for (int i = 0; i < fAttributes.length; i += 2)
		{
			anOutputStream.writeUTF(fAttributes[i]);
			anOutputStream.writeUTF(fAttributes[i + 1]);
		}
	}

	/**
	 * @exclude
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fTagName = anInputStream.readUTF().intern();
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();

		int count = anInputStream.readInt();
		fAttributes = EMPTY_ATTRIBUTES;
		for (int i = 0; i < count; i++)
		{
			String key = anInputStream.readUTF();
			addToMap(key, anInputStream.readUTF());
		}
	}

	/**
	 * Equal when of the same class, with the same tag name, offsets and attributes.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != getClass())
			return false;

		MetaTagNode other = (MetaTagNode)obj;
		if (fTagName == null ? other.fTagName != null : !fTagName.equals(other.fTagName))
			return false;
		if (fStart != other.fStart || fEnd != other.fEnd)
			return false;
		if (fAttributes.length != other.fAttributes.length)
			return false;
		for (int i = 0; i < fAttributes.length; i++)
		{
			if (!fAttributes[i].equals(other.fAttributes[i]))
				return false;
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		int result = fTagName != null ? fTagName.hashCode() : 0;
		for (int i = 0; i < fAttributes.length; i++)
			result = 31 * result + fAttributes[i].hashCode();
		return 31 * result + fStart;
	}

	/**
	 * The attributes, one {@link MetaTagValue} for a value without a name and one
	 * {@link MetaTagValuePair} for each named attribute.
	 */
	@Override
	public IAdaptableNode[] getAdaptableChildren()
	{
		IAdaptableNode[] values = new IAdaptableNode[fAttributes.length / 2];
		for (int i = 0; i < values.length; i++)
		{
			String key = fAttributes[2 * i];
			String value = fAttributes[2 * i + 1];
			values[i] = SINGLE_VALUE.equals(key) ? new MetaTagValue(value) : new MetaTagValuePair(key, value);
		}
		return values;
	}

	/** {@inheritDoc} */
	@Override
	public String[] getAdaptableAttributes()
	{
		return NodeBase.combineAttributes(super.getAdaptableAttributes(), new String[] { "tagName" }); //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	@Override
	public String getAdaptableAttribute(String name)
	{
		if ("tagName".equals(name)) //$NON-NLS-1$
			return fTagName;
		return super.getAdaptableAttribute(name);
	}

	/**
	 * The tag as written in source, e.g. <code>[Event(name="change")]</code>.
	 */
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		result.append('[').append(fTagName);
		if (fAttributes.length > 0)
		{
			result.append('(');
			for (int i = 0; i < fAttributes.length; i += 2)
			{
				if (i > 0)
					result.append(", "); //$NON-NLS-1$
				if (!SINGLE_VALUE.equals(fAttributes[i]))
					result.append(fAttributes[i]).append('=');
				result.append('"').append(fAttributes[i + 1]).append('"');
			}
			result.append(')');
		}
		result.append(']');
		return result.toString();
	}
}
