/*
 * Wraps a variable declaration node so it can appear where an expression is expected. It resolves
 * the expression directly to that variable as its definition, without consulting the cache, scope
 * or filter. The variable is the single child, and serialization stores it after the base
 * expression data.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class VariableExpressionNode extends ExpressionNode {

	protected VariableNode fVariable = null;

	/**
	 * Unlike the constructor, this does not make this node the parent of the new variable.
	 */
	public void setTargetVariable(VariableNode variable)
	{
		fVariable = variable;
	}
	
	public VariableExpressionNode(VariableNode variable)
	{
		fVariable = variable;
		// A null variable throws NullPointerException here.
		fVariable.setParent(this);
	}

	public VariableExpressionNode(ObjectInputStream anInputStream) throws Exception
	{
		readObjectData(anInputStream);
	}
	
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope, ASDefinitionFilter filter, IASNode contextNode)
	{	
		// Ignores all arguments and stores nothing in the cache.
		return fVariable;
	}

	public IASNode getChild(int index)
	{
		if(index == 0){
			return fVariable;
		}
		
		return null;
	}

	public int getChildCount()
	{
		return fVariable != null ? 1 : 0;
	}

	public IASNode[] getChildren()
	{
		return (fVariable == null) ? NodeBase.emptyNodeArray : new IASNode[] {fVariable};
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		super.readObjectData(anInputStream);
		// Read after the base data, matching writeObjectData; the variable's parent link is not
		// set here.
		fVariable = (VariableNode)Serializer.getSerializer().deserializeObject(anInputStream);
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fVariable, anOutputStream);
	}

}
