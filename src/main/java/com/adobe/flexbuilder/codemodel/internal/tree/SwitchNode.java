package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IConditionalNode;
import com.adobe.flexbuilder.codemodel.tree.ISwitchNode;
import com.adobe.flexbuilder.codemodel.tree.ITerminalConditionNode;

import java.util.ArrayList;

/**
 * A switch statement: the selector is the conditional expression, the contents hold the case
 * clauses (conditional nodes) and the default clause (a terminal node).
 */
public class SwitchNode extends ConditionalNode implements ISwitchNode
{
	/**
	 * Creates a switch statement starting at its keyword.
	 */
	public SwitchNode(ASScope scope, IASToken switchKeyword)
	{
		super(scope, switchKeyword);
	}

	/**
	 * @see ISwitchNode#getCaseStatements()
	 */
	public IConditionalNode[] getCaseStatements()
	{
		ArrayList<IConditionalNode> cases = new ArrayList<IConditionalNode>();
		IASNode[] children = fContentsNode.getChildren();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof IConditionalNode)
				cases.add((IConditionalNode)children[i]);
		}
		return cases.toArray(new IConditionalNode[cases.size()]);
	}

	/**
	 * @see ISwitchNode#getDefaultStatement()
	 */
	public ITerminalConditionNode getDefaultStatement()
	{
		IASNode[] children = fContentsNode.getChildren();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof ITerminalConditionNode)
				return (ITerminalConditionNode)children[i];
		}
		return null;
	}
}
