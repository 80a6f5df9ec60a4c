package com.adobe.flexbuilder.codemodel.tree;

/**
 * An IWhileLoopNode is an AS3/JS statement node for the while and do loops. 
 * The node is accessed for both kinds because their behavior is very similar. 
 * The kind can be accessed from this node to determine whether it is a do or 
 * while loop. 
 * <pre>
 * while (foo) {
 * 	// bar
 * }
 * </pre>
 */
public interface IWhileLoopNode extends IConditionalNode
{	
	/**
	 * Gets the kind of this while loop node. 
	 * @return the while loop kind
	 * @see WhileLoopKind
	 */
	public WhileLoopKind getKind();
	
	/**
	 * An enum of different kinds of while loops
	 * @see #getKind()
	 */
	public enum WhileLoopKind
	{
		/** A while loop */
		WHILE,
		
		/** A do while loop */
		DO
	}
}
