package com.adobe.flexbuilder.codemodel.tree;

/**
 * An IWithStatementNode is a statement node for the AS3/JS with keyword.
 * <pre>
 * with foo // foo is the scope target
 * {
 * 	// bar
 * }
 * </pre>
 */
public interface IWithStatementNode extends IStatementNode
{
	/**
	 * Gets the target expression of this with statement.
	 * @return the expression node
	 */
	public IExpressionNode getTargetExpression();

}
