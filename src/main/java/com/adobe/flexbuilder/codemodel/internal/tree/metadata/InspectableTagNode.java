package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IInspectableTag;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;

import java.io.ObjectInputStream;

/**
 * An <code>[Inspectable(category="General", enumeration="a,b")]</code> tag: describes how a
 * tool edits the decorated property.
 */
public class InspectableTagNode extends TypedTagNode implements IInspectableTag
{
	/**
	 * Constructor.
	 */
	public InspectableTagNode()
	{
		super("Inspectable"); //$NON-NLS-1$
	}

	/**
	 * Copy constructor.
	 * @param other
	 */
	public InspectableTagNode(MetaTagNode other)
	{
		super(other);
	}

	/**
	 * Constructor.
	 * For a persistent cache.
	 */
	public InspectableTagNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * Sets the node of the <code>type</code> attribute's value.
	 */
	@Override
	public void setTypeName(IdentifierNode type)
	{
		fType = type;
		fType.setParent(this);
		addToMap("type", getTypeName()); //$NON-NLS-1$
	}

	/**
	 * Returns the <code>name</code> attribute, else the name of the decorated definition.
	 */
	public String getName()
	{
		String name = getValue("name"); //$NON-NLS-1$
		if (name == null)
		{
			IDefinition definition = getDecoratedDefinition();
			if (definition != null)
				name = definition.getName();
		}
		return name;
	}

	/** Returns the <code>category</code> attribute, or null. */
	public String getCategory()
	{
		return getValue("category"); //$NON-NLS-1$
	}

	/** Returns the <code>defaultValue</code> attribute, or null. */
	public String getDefaultValue()
	{
		return getValue("defaultValue"); //$NON-NLS-1$
	}

	/** Returns the values of the <code>enumeration</code> attribute (never null). */
	public String[] getAllowedValues()
	{
		return StyleTagNode.split(getValue("enumeration")); //$NON-NLS-1$
	}

	/** Returns the <code>environment</code> attribute, or null. */
	public String getEnvironment()
	{
		return getValue("environment"); //$NON-NLS-1$
	}

	/** Returns the <code>format</code> attribute, or null. */
	public String getFormat()
	{
		return getValue("format"); //$NON-NLS-1$
	}

	/** Returns the <code>verbose</code> attribute, or null. */
	public String getVerbose()
	{
		return getValue("verbose"); //$NON-NLS-1$
	}

	/** Returns the <code>arrayType</code> attribute, or null. */
	public String getArrayType()
	{
		return getValue("arrayType"); //$NON-NLS-1$
	}

	/**
	 * Returns the <code>variable</code> attribute, else the name of the decorated definition.
	 */
	public String getVariable()
	{
		String variable = getValue("variable"); //$NON-NLS-1$
		if (variable == null)
		{
			IDefinition definition = getDecoratedDefinition();
			if (definition != null)
				variable = definition.getName();
		}
		return variable;
	}

	/**
	 * Returns the decorated variable, or the variable named by {@link #getVariable()} in the
	 * decorated class.
	 */
	public IVariable resolveVariable(ASDefinitionCache cache)
	{
		assert CMFactoryInternal.hasLockObject();

		IDefinition definition = getDecoratedDefinition();
		if (definition instanceof IVariable)
			return (IVariable)definition;

		String variable = getVariable();
		if (definition instanceof MemberedNode && variable != null)
		{
			IDefinition def = ((MemberedNode)definition).getMemberByName(variable,
					ASDefinitionFilter.createInheritedMemberFilter(definition,
							ASDefinitionFilter.ClassificationValue.VARIABLES_AND_FUNCTIONS, true),
					cache != null ? cache : new ASDefinitionCache());
			if (def instanceof IVariable)
				return (IVariable)def;
		}
		return null;
	}

	/**
	 * Resolves the <code>arrayType</code> attribute to a type, or null.
	 */
	public IType resolveArrayType(ASDefinitionCache cache)
	{
		assert CMFactoryInternal.hasLockObject();

		String arrayType = getArrayType();
		if (arrayType != null)
		{
			// Resolved like the type node: a node under this tag, in the tag's scope.
			IdentifierNode node = new IdentifierNode(arrayType);
			node.setParent(this);
			IDefinition def = node.getDefinition(cache != null ? cache : new ASDefinitionCache());
			if (def instanceof IType)
				return (IType)def;
		}
		return null;
	}
}
