package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ICatchNode;
import com.adobe.flexbuilder.codemodel.tree.ITerminalConditionNode;
import com.adobe.flexbuilder.codemodel.tree.ITryNode;

import java.util.ArrayList;

import antlr.Token;

/**
 * A try statement: the try block (contents), its catch clauses and an optional finally clause,
 * kept as children in that order.
 */
public class TryNode extends BaseStatementNode implements ITryNode
{
	/**
	 * The catch clauses in source order.
	 */
	protected ArrayList<CatchNode> fCatchNodes = new ArrayList<CatchNode>(1);

	/**
	 * The finally clause, null if none.
	 */
	protected TerminalNode fFinallyNode;

	/**
	 * Creates a try statement starting at its keyword.
	 */
	public TryNode(ASScope scope, IASToken tryKeyword)
	{
		super(scope);

		if (tryKeyword != null)
			startBefore((Token)tryKeyword);
	}

	/**
	 * Adds a catch clause; null (after a parse error) is ignored.
	 */
	public void addCatchClause(CatchNode catchNode)
	{
		if (catchNode == null || fCatchNodes.contains(catchNode))
			return;
		fCatchNodes.add(catchNode);
		catchNode.setParent(this);
	}

	/**
	 * Sets the finally clause.
	 */
	public void addFinallyBlock(TerminalNode finallyNode)
	{
		fFinallyNode = finallyNode;
		if (finallyNode != null)
			finallyNode.setParent(this);
	}

	/**
	 * @see ITryNode#getCatchNodes()
	 */
	public ICatchNode[] getCatchNodes()
	{
		return fCatchNodes.toArray(new ICatchNode[fCatchNodes.size()]);
	}

	/**
	 * @see ITryNode#getFinallyClause()
	 */
	public ITerminalConditionNode getFinallyClause()
	{
		return fFinallyNode;
	}

	@Override
	protected int getInitialChildCount()
	{
		return 3;
	}

	@Override
	protected void setChildren()
	{
		super.setChildren();
		for (int i = 0; i < fCatchNodes.size(); i++)
			addChildInOrder(fCatchNodes.get(i));
		addChildInOrder(fFinallyNode);
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fContentsNode)
			return "Contents";
		if (child == fFinallyNode)
			return "Finally";
		if (child instanceof CatchNode && fCatchNodes.contains(child))
			return "Catch";
		return super.getLabelForChild(child);
	}
}
