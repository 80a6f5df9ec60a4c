package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A <code>[Style(name="color", type="uint", format="Color", inherit="yes")]</code> tag:
 * defines a style of the decorated class.
 */
public class StyleTagNode extends BaseDefinitionMetaTagNode implements IStyleTag
{
	private static final String[] EMPTY_VALUES = new String[0];

	private IdentifierNode fTypeNode;

	private IdentifierNode fArrayTypeNode;

	/**
	 * Constructor.
	 * @param name the style name node, may be null
	 * @param type the style type node, may be null
	 */
	public StyleTagNode(IdentifierNode name, IdentifierNode type)
	{
		super("Style"); //$NON-NLS-1$
		setName(name);
		setType(type);
	}

	/**
	 * Constructor.
	 * For a persistent cache.
	 */
	public StyleTagNode(ObjectInputStream anInputStream) throws Exception
	{
		super("Style"); //$NON-NLS-1$
		readObjectData(anInputStream);
	}

	private void setType(IdentifierNode type)
	{
		fTypeNode = type;
		if (fTypeNode != null)
		{
			fTypeNode.setParent(this);
			addToMap("type", getTypeName()); //$NON-NLS-1$
		}
	}

	/**
	 * Sets the node of the <code>arrayType</code> attribute's value.
	 * @param arrayType the node, may be null
	 */
	public void setArrayType(IdentifierNode arrayType)
	{
		fArrayTypeNode = arrayType;
		if (fArrayTypeNode != null)
		{
			fArrayTypeNode.setParent(this);
			addToMap("arrayType", fArrayTypeNode.getName()); //$NON-NLS-1$
		}
	}

	/** {@inheritDoc} */
	public String getTypeName()
	{
		return fTypeNode != null ? fTypeNode.getName() : ""; //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	public int getTypeNameStart()
	{
		return fTypeNode != null ? fTypeNode.getStart() : -1;
	}

	/** {@inheritDoc} */
	public int getTypeNameEnd()
	{
		return fTypeNode != null ? fTypeNode.getEnd() : -1;
	}

	/** {@inheritDoc} */
	public IType resolveType(ASDefinitionCache cache)
	{
		return resolve(fTypeNode, cache);
	}

	/**
	 * Returns the <code>arrayType</code> attribute, or null.
	 */
	public String getArrayTypeName()
	{
		return getValue("arrayType"); //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	public IType resolveArrayType(ASDefinitionCache cache)
	{
		return resolve(fArrayTypeNode, cache);
	}

	private IType resolve(IdentifierNode node, ASDefinitionCache cache)
	{
		assert CMFactoryInternal.hasLockObject();
		if (node != null)
		{
			IDefinition def = node.getDefinition(cache != null ? cache : new ASDefinitionCache());
			if (def instanceof IType)
				return (IType)def;
		}
		return null;
	}

	/**
	 * Returns the <code>inherit</code> attribute, or null.
	 */
	public String getInheritable()
	{
		return getValue("inherit"); //$NON-NLS-1$
	}

	/**
	 * Returns the <code>format</code> attribute, or null.
	 */
	public String getFormat()
	{
		return getValue("format"); //$NON-NLS-1$
	}

	/**
	 * Returns the values of the <code>enumeration</code> attribute (never null).
	 */
	public String[] getValues()
	{
		return split(getValue("enumeration")); //$NON-NLS-1$
	}

	/**
	 * Returns the values of the <code>states</code> attribute (never null).
	 */
	public String[] getStates()
	{
		return split(getValue("states")); //$NON-NLS-1$
	}

	/**
	 * Splits a comma-separated attribute value into trimmed values.
	 */
	static String[] split(String value)
	{
		if (value == null)
			return EMPTY_VALUES;

		String[] values = value.split(","); //$NON-NLS-1$
		for (int i = 0; i < values.length; i++)
			values[i] = values[i].trim();
		return values;
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(fNameNode);
		addChildInOrder(fTypeNode);
		addChildInOrder(fArrayTypeNode);
	}

	@Override
	protected int getInitialChildCount()
	{
		return 3;
	}

	/**
	 * @exclude
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		writeNode(fTypeNode, anOutputStream);
		writeNode(fArrayTypeNode, anOutputStream);
	}

	/**
	 * @exclude
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fTypeNode = readNode(anInputStream);
		fArrayTypeNode = readNode(anInputStream);
	}

	private static void writeNode(IdentifierNode node, ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeBoolean(node != null);
		if (node != null)
		{
			anOutputStream.writeUTF(node.getName());
			anOutputStream.writeInt(node.getStart());
			anOutputStream.writeInt(node.getEnd());
		}
	}

	private IdentifierNode readNode(ObjectInputStream anInputStream) throws Exception
	{
		if (!anInputStream.readBoolean())
			return null;

		IdentifierNode node = new IdentifierNode(anInputStream.readUTF());
		node.span(anInputStream.readInt(), anInputStream.readInt(), -1);
		node.setParent(this);
		return node;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof StyleTagNode)
		{
			StyleTagNode other = (StyleTagNode)obj;
			if (!equals(other.fNameNode, fNameNode))
				return false;
			if (!equals(other.fTypeNode, fTypeNode))
				return false;
			if (!equals(other.fArrayTypeNode, fArrayTypeNode))
				return false;
			return super.equals(obj);
		}
		return false;
	}
}
