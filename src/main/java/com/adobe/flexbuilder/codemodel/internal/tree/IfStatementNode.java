package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IConditionalNode;
import com.adobe.flexbuilder.codemodel.tree.IIfStatementNode;
import com.adobe.flexbuilder.codemodel.tree.ITerminalConditionNode;

import java.util.ArrayList;

/**
 * Represents an if statement whose children are its conditional branches. setConditionalExpression
 * adds the condition and contents nodes as children. The else-if branches and the else branch are
 * found by scanning the children by interface type. setChildren is overridden to do nothing.
 */
public class IfStatementNode extends ConditionalNode implements IIfStatementNode
{
	public IfStatementNode ( ASScope scope, IASToken ifToken )
	{
		super(scope, ifToken);
	}
	public IConditionalNode[] getElseIfStatements()
	{
		// Collects every IConditionalNode child in child order; the result is an empty array when
		// there are none.
		IASNode[] children = getChildren();
		ArrayList<IConditionalNode> retVal = new ArrayList<IConditionalNode>( children.length );
		for( int i = 0; i < children.length; i++ )
		{
			if( children[i] instanceof IConditionalNode )
				retVal.add((IConditionalNode)children[i]);
		}
		return retVal.toArray( new IConditionalNode[0] );
	}	
	protected void setChildren()
	{}
	
	public void setConditionalExpression ( ExpressionNode condition )
	{
		// The superclass sets the condition, then the condition and contents nodes are added as
		// children of this node.
		super.setConditionalExpression(condition);
		addChild(fConditionalNode);
		addChild(fContentsNode);
	}

	public ITerminalConditionNode getElseStatement ( )
	{
		IASNode[] children = getChildren();
		// Scans from the last child backward, so the last ITerminalConditionNode is returned; null
		// means there is no else branch.
		for( int i = children.length - 1; i >= 0; i-- )
		{
			if( children[ i ] instanceof ITerminalConditionNode )
				return (ITerminalConditionNode)children[i];
		}
		return null;
	}
}
