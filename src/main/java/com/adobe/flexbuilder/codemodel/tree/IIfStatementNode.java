package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the If statement in the NodeFactory. This consists of a conditional statement associated with a
 * block, followed by a sequence of possible Else-If stages, and then an optional Else tag.
 * 
 * While all control flow statements can carry both else-type statements (such as ELSE) and conditionals containing an
 * expression (such as IF and ELSEIF), the IF statement is represented by this particular Node type due to its unique
 * status as a conditional. Other constructs of the IfNode form are technically incorrect.
 * 
 * @see IConditionalNode
 * @see IStatementNode
 */
public interface IIfStatementNode extends IConditionalNode
{
	/**
	 * @return The conditional statements contained within this subscope.
	 */
	public IConditionalNode[] getElseIfStatements();

	/**
	 * @return The terminal Else condition Node (it is a root conditional with no conditional expression). If there is no
	 *         such Node, it returns null.
	 */
	public ITerminalConditionNode getElseStatement();
}
