/*
 * A dotted name such as a.b, built as a member access whose two sides are both names. getName
 * joins the two sides with a dot. It returns an empty string when either side is missing, is this
 * node itself, or is not an identifier or full name. The start and end come from the left and
 * right operands when they exist.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;

import java.io.ObjectInputStream;

public class FullNameNode extends MemberAccessExpressionNode implements IIdentifierNode
{
	public FullNameNode(ExpressionNode left, IASToken operator, ExpressionNode right)
	{
		super(left, operator, right);
		if (right != null)
			setEnd(right.getEnd());
	}
	
	public FullNameNode(ObjectInputStream stream) throws Exception
	{
		super(stream);
	}

	@Override
	public String getName()
	{
		// Both sides must be names other than this node itself
		if (fLeft == null || fLeft == this || !(fLeft instanceof IdentifierNode || fLeft instanceof FullNameNode) ||
				fRight == null || fRight == this || !(fRight instanceof IdentifierNode || fRight instanceof FullNameNode))
			return "";
		
		StringBuilder builder = new StringBuilder();
		
		// Nesting joins through recursion: a left side "a.b" and a right side "c" give "a.b.c".
		builder.append(((IIdentifierNode)fLeft).getName());
		builder.append(".");
		builder.append(((IIdentifierNode)fRight).getName());
		
		return builder.toString();
	}

	@Override
	public void setRight(ExpressionNode right)
	{
		super.setRight(right);
		
		if (right != null)
			setEnd(right.getEnd());
	}

	@Override
	public int getStart()
	{
		// The start comes from the left operand, and the end from the right operand, whenever they
		// are present.
		if (fLeft != null)
			return fLeft.getStart();
	
		return super.getStart();
	}
	
	@Override
	public int getEnd()
	{
		if (fRight != null)
			return fRight.getEnd();
	
		return super.getEnd();
	}
	
	public IdentifierType getIdentifierType()
	{
		return IdentifierType.FULLY_QUALIFIED_NAME;
	}
}
