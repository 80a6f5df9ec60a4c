package com.adobe.flexbuilder.codemodel.tree;

/**
 * ISyntaxError is the interface for a syntax error. There is no actual standard class into which errors are parsed. As
 * such, this interface does not descend from INode, and is manually entered as child of an INode using
 * NodeFactory.addSyntaxError().
 * 
 */
public interface ISyntaxError
{
	/**
	 * @return the starting offset of the syntax error.
	 */
	public int getOffset();

	/**
	 * @return the length of the syntax error.
	 */
	public int getLength();

	/**
	 * @return the line number of the syntax error - the parser is stateful and constant time getLine() is possible when
	 *         generating the AST
	 */
	public int getLine();
	
	/**
	 * @return the filepath of file in which the error occurred.
	 */
	public String getFilePath();
}
