package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An argument of a function definition, or the argument of a catch clause.
 */
public class ArgumentNode extends BaseVariableNode implements IArgument, ISerializable
{
	/**
	 * Type text the parser gives a rest argument ("...").
	 */
	private static final String REST = "...";

	/**
	 * True for a rest argument (...args). No initialiser: it is read from the stream during
	 * the super constructor.
	 */
	private boolean fRest;

	/**
	 * Constructor.
	 * @param name name of the argument
	 */
	public ArgumentNode(IdentifierNode name)
	{
		super(name);
	}

	/**
	 * Constructor used for rest arguments, whose type is the "..." node; a later setType
	 * replaces the type but keeps the argument a rest argument.
	 * @param name name of the argument
	 * @param type type node
	 */
	public ArgumentNode(IdentifierNode name, ExpressionNode type)
	{
		super(name, type);
		fRest = type instanceof IIdentifierNode && REST.equals(((IIdentifierNode)type).getName());
	}

	/**
	 * Serialization constructor.
	 */
	public ArgumentNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	public boolean isRest()
	{
		return fRest;
	}

	/**
	 * @return the default value as written (literal value or name), or null if there is none
	 */
	public String getDefaultValue()
	{
		IExpressionNode value = getAssignedValueExpression();
		if (value instanceof LiteralNode)
			return ((LiteralNode)value).getValue();
		if (value instanceof IIdentifierNode)
			return ((IIdentifierNode)value).getName();
		return null;
	}

	public boolean isConst()
	{
		return false;
	}

	public VariableClassification getVariableClassification()
	{
		IASNode parent = getParent();
		if (parent instanceof ContainerNode && parent.getParent() instanceof FunctionNode)
			return VariableClassification.ARGUMENT;
		return VariableClassification.LOCAL;
	}

	/**
	 * Arguments are never qualified.
	 */
	@Override
	public String getQualifiedName()
	{
		return getName();
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(fNameNode);
		addChildInOrder(fTypeNode);
		addChildInOrder((ExpressionNode)getAssignedValueExpression());
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fRest = anInputStream.readBoolean();
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeBoolean(fRest);
	}
}
