/*
 * Adds an assigned-value expression to DecorationPart, kept in the parent's store and tracked only
 * by its byte index. setAssignedValue records the index that insert returns, and
 * insertUnknownObject records the index of any ExpressionNode it is given.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.parts;

import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;

public class VariableDecorationPart extends DecorationPart
{
	private byte fAssignedValueId = -1;
	
	public void setAssignedValue(ExpressionNode assignedValue)
	{
		fAssignedValueId = insert(assignedValue);
	}
	
	public ExpressionNode getAssignedValue()
	{
		Object value = getFromStore(fAssignedValueId);
		// instanceof is false for null, so an empty slot and a non-expression object both yield
		// null.
		if(value instanceof ExpressionNode)
		{
			return (ExpressionNode)value; 
		}
		
		return null;
	}
	
	@Override
	protected void insertUnknownObject(Object insertedObject, int index)
	{
		if(insertedObject instanceof ExpressionNode)
		{
			fAssignedValueId = (byte)index;
		}
	}
}
