/*
 * Expression node for a conditional expression. It holds the condition and the two result branches
 * as children and makes itself the parent of each one it is given. getChild and serialization both
 * use the fixed order conditional, left, right. Definition resolution looks only at the branches
 * and yields their shared definition when they agree.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIfExpressionNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TernaryExpressionNode extends ExpressionNode implements IIfExpressionNode
{
	private ExpressionNode fConditional;
	private ExpressionNode fLeft;
	private ExpressionNode fRight;
	
	public TernaryExpressionNode(ExpressionNode conditional)
	{
		fConditional = conditional;
		if (fConditional != null)
			fConditional.setParent(this);
	}
	
	public IExpressionNode getConditional() {
		return fConditional;
	}

	public void setLeftExpression(ExpressionNode expNode) {
		fLeft = expNode;
		if (fLeft != null)
			fLeft.setParent(this);
	}

	public IExpressionNode getLeft() {
		return fLeft;
	}

	public void setRightExpression(ExpressionNode expNode) {
		fRight = expNode;
		if (fRight != null)
			fRight.setParent(this);
	}

	public IExpressionNode getRight() {
		return fRight;
	}

	@Override
	public IDefinition getDefinition() 
	{
		ASDefinitionCache cache = new ASDefinitionCache();
		return getDefinition(cache);
	}

	@Override
	public IDefinition getDefinition(ASDefinitionCache cache) 
	{
		// Uses reference comparison. Left D with right D gives D; left null with right D gives D;
		// left D with right E gives null.
		IDefinition retVal = null;
		
		if (fLeft != null)
		{
			retVal = fLeft.getDefinition(cache);
		}
		
		if (fRight != null)
		{
			IDefinition right = fRight.getDefinition(cache);
			if (retVal == null)
				retVal = right;
			else if (right != retVal)
				return null; // conflicting definitions
		}
		
		return retVal;
	}

	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope,
			ASDefinitionFilter filter, IASNode context) 
	{
		// Each subexpression fills in its own information. This method always returns null, so the
		// ternary supplies no definition along this path.
		if (fLeft != null)
			fLeft.fillInDefinitionInformation(cache, scope, filter, context);
		
		if (fRight != null)
			fRight.fillInDefinitionInformation(cache, scope, filter, context);
		
		if (fConditional != null)
			fConditional.fillInDefinitionInformation(cache, scope, filter, context);

		return null;
	}

	@Override
	public IASNode getChild(int i) {
		switch(i)
		{
		case 0:
			return fConditional;
		case 1:
			return fLeft;
		case 2:
			return fRight;
		default:
			return null;
		}
	}

	@Override
	public int getChildCount() {
		
		// The count assumes the left branch is set before the right. Left set with right null
		// gives 2, but right set with left null still gives 3, and getChild(1) then returns null.
		if (fRight == null && fLeft == null)
			return 1;
		else if (fRight == null)
			return 2;
		else
			return 3;
	}
	@Override
	public IASNode[] getChildren() 
	{
		IASNode[] retVal = new IASNode[getChildCount()];
		// Slot 0 always holds the conditional, even when it is null.
		retVal[0] = fConditional;
		if (fLeft != null)
		{
			retVal[1] = fLeft;
			if (fRight != null)
				retVal[2] = fRight;
		}
		
		return retVal;
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception 
	{
		super.readObjectData(anInputStream);

		// The three children must be read in the same order writeObjectData writes them.
		fConditional = (ExpressionNode) Serializer.getSerializer().deserializeObject(anInputStream);
		fLeft = (ExpressionNode) Serializer.getSerializer().deserializeObject(anInputStream);		
		fRight = (ExpressionNode) Serializer.getSerializer().deserializeObject(anInputStream);		
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
	{
		super.writeObjectData(anOutputStream);
		
		Serializer.getSerializer().serializeObject(fConditional, anOutputStream);
		Serializer.getSerializer().serializeObject(fLeft, anOutputStream);
		Serializer.getSerializer().serializeObject(fRight, anOutputStream);
	}


}
