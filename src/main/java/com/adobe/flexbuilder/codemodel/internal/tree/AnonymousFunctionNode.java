package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A function expression (function (...) {...}); its only child is the function definition,
 * which is not visible in the enclosing scope.
 */
public class AnonymousFunctionNode extends ExpressionNode
{
	private FunctionNode fFunctionNode;

	/**
	 * Constructor.
	 * @param functionNode the function of the expression
	 */
	public AnonymousFunctionNode(FunctionNode functionNode)
	{
		fFunctionNode = functionNode;
		if (functionNode != null)
			functionNode.setParent(this);
	}

	/**
	 * Serialization constructor.
	 */
	public AnonymousFunctionNode(ObjectInputStream anInputStream) throws Exception
	{
		readObjectData(anInputStream);
	}

	/**
	 * @return the function of the expression
	 */
	public FunctionNode getFunctionNode()
	{
		return fFunctionNode;
	}

	@Override
	public int getChildCount()
	{
		return fFunctionNode != null ? 1 : 0;
	}

	@Override
	public IASNode getChild(int index)
	{
		return index == 0 ? fFunctionNode : null;
	}

	@Override
	public IASNode[] getChildren()
	{
		return fFunctionNode != null ? new IASNode[] { fFunctionNode } : emptyNodeArray;
	}

	/**
	 * The expression stands for its function.
	 */
	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope,
			ASDefinitionFilter filter, IASNode node)
	{
		if (cache != null)
			cache.setDefinition(this, fFunctionNode);
		return fFunctionNode;
	}

	/**
	 * Populates the arguments and body of the function, without adding the function itself.
	 */
	@Override
	protected void populateScope(ASScope scope)
	{
		if (fFunctionNode != null)
			fFunctionNode.populateFunctionScope();
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fFunctionNode)
			return "Function";
		return super.getLabelForChild(child);
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fFunctionNode = (FunctionNode)Serializer.getSerializer().deserializeObject(anInputStream);
		if (fFunctionNode != null)
			fFunctionNode.setParent(this);
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fFunctionNode, anOutputStream);
	}
}
