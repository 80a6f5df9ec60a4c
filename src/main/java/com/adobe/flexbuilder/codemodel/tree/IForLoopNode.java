package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the For and For-Each loop statement in the NodeFactory. This is an extension of the standard
 * IStatementNode.
 * 
 * @see IStatementNode
 */
public interface IForLoopNode extends IStatementNode
{
	public static enum ForLoopKind
	{
		FOR, FOR_EACH
	}

	/**
	 * @return The information conditionally retrieved (i.p in the for loop scenarios, for instance - this structure is
	 *         quite variable and not very standard)
	 */
	public IASNode getConditionalStatements();

	/**
	 * @return The discriminant for whether the for loop is a For loop or a For-Each loop.
	 */
	public ForLoopKind getKind();
}
