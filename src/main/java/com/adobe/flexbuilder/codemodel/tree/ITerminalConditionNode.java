package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the Terminal Conditional statement in the NodeFactory. This consists of a conditional statement
 * associated with a block, followed by a sequence of possible Else-If stages, and then an optional Else tag.
 * 
 * While all control flow statements can carry both else-type statements (such as ELSE) and conditionals containing an
 * expression (such as IF and ELSEIF), the ELSE statement is represented by this particular Node type.
 * 
 * @see IStatementNode
 */
public interface ITerminalConditionNode extends IStatementNode
{
	/**
	 * The kind of terminal statement
	 */
	public static enum TerminalKind
	{
		DEFAULT, ELSE, FINALLY
	}

	/**
	 * @return the kind of terminal condition this is.
	 */
	public TerminalKind getKind();
}
