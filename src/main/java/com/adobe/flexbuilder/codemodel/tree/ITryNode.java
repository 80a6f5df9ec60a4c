package com.adobe.flexbuilder.codemodel.tree;

/**
 * A ITryNode is a statement node for the AS3/JS try keyword.
 * <pre>
 * try
 * {
 * 	// foo
 * } 
 * catch (e:Error)
 * {
 * 	// foo
 * } 
 * finally
 * {
 * 	// bar
 * } 
 * </pre>
 */
public interface ITryNode extends IStatementNode
{
	/**
	 * Gets the array of catch nodes in this try statement.
	 * @return the array
	 */
	public ICatchNode[] getCatchNodes();
	
	/**
	 * Gets the finally clause in this try statement.
	 * @return the finally
	 */
	public ITerminalConditionNode getFinallyClause();
}
