package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IOperatorExpressionNode;

import java.io.ObjectInputStream;

/**
 * A simple assignment <code>left = right</code>. Compound assignments (<code>+=</code>, ...)
 * are plain operator expressions.
 */
public class AssignmentExpressionNode extends OperatorExpressionNode
{
	/**
	 * Creates an assignment of right to left.
	 */
	public AssignmentExpressionNode(ExpressionNode left, IASToken operator, ExpressionNode right)
	{
		super(left, operator);
		setRight(right);
		if (operator == null)
			fOperator = IOperatorExpressionNode.OperatorType.ASSIGNMENT;
	}

	/**
	 * Creates an assignment from serialized data.
	 */
	public AssignmentExpressionNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
}
