package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the Iteration Flow control statement in the NodeFactory. This covers the CONTINUE and BREAK
 * statements, and serves as a natural entity in the AST.
 * 
 * @see IStatementNode
 */
public interface IIterationFlowNode extends IASNode
{
	/**
	 * The kind of Iteration Flow control statement
	 */
	public static enum IterationFlowKind
	{
		CONTINUE, BREAK
	};

	/**
	 * @return The label of the continue/break operation. This is an identifier containing the absolute fully qualified
	 *         name as defined in the original file.
	 */
	public IIdentifierNode getLabel();

	/**
	 * @return The type of operation represented by this statement.
	 */
	public IterationFlowKind getKind();
}
