package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A variable or constant definition (var/const), also used for the implicit this and super
 * variables of classes.
 */
public class VariableNode extends BaseVariableNode implements ISerializable
{
	/**
	 * The var or const keyword, null if unknown.
	 */
	protected KeywordNode fKeywordNode;

	/**
	 * Constructor.
	 * @param name name of the variable
	 */
	public VariableNode(IdentifierNode name)
	{
		super(name);
	}

	/**
	 * Serialization constructor.
	 */
	public VariableNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * Sets the var or const keyword.
	 */
	public void setKeyword(IASToken varOrConst)
	{
		if (varOrConst != null)
			fKeywordNode = new KeywordNode(varOrConst);
	}

	/**
	 * @return the var or const keyword, or null
	 */
	public KeywordNode getKeywordNode()
	{
		return fKeywordNode;
	}

	public boolean isConst()
	{
		return fKeywordNode != null && fKeywordNode.getKeywordId() == ASTokenTypes.TOKEN_KEYWORD_CONST;
	}

	public VariableClassification getVariableClassification()
	{
		IASNode owner = getScopeOwner(this);
		if (owner instanceof PackageNode)
			return VariableClassification.PACKAGE_MEMBER;
		if (owner instanceof IClass || owner instanceof IInterface)
			return VariableClassification.CLASS_MEMBER;
		if (owner instanceof FileNode)
			return VariableClassification.FILE_MEMBER;
		return VariableClassification.LOCAL;
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(fKeywordNode);
		addChildInOrder(fNameNode);
		addChildInOrder(fTypeNode);
		addChildInOrder((ExpressionNode)getAssignedValueExpression());
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		if (anInputStream.readBoolean())
			fKeywordNode = new KeywordNode(anInputStream);
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeBoolean(fKeywordNode != null);
		if (fKeywordNode != null)
			fKeywordNode.writeObjectData(anOutputStream);
	}
}
