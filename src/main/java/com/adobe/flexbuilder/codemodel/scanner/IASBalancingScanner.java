package com.adobe.flexbuilder.codemodel.scanner;

import java.io.Reader;

public interface IASBalancingScanner
{
	/**
	 *  Checks to see if the code in the string has balanced braces. Useful
	 *  for checking to see if a function has an inadvertent paren or brace.
	 *  @param code File contents to check as a string.
	 *  @return true if the balanced or false if there
	 *  is an imbalance.
	 */
	public boolean areBracesBalanced(String code);
	
	/**
	 *  Checks to see if the code in the string has balanced or overbalanced braces.
	 *  On a function definition, we want to report an error if the parens aren't
	 *  balanced, but don't report an error if there are too many parens.
	 *  @param code File contents to check as a string.
	 *  @return true if the balanced or false if there
	 *  is an extra paren (after accounting for text inside comments and strings).
	 */
	public boolean areBracesBalancedOrOverbalanced(String code);
	
	/**
	 *  Checks to see if the code in the stream has balanced braces. Useful
	 *  for checking to see if a function has an inadvertent paren or brace. This
	 *  method will close the stream.
	 *  @param stream.
	 *  @return true if the balanced or false if there
	 *  is an imbalance.
	 */
	public boolean areBracesBalanced(Reader stream);
	
	/**
	 *  Checks to see if the code in the stream has balanced braces or if there are
	 * more opening braces, that would elminate a notify about them if there are
	 * any that were unclosed. This 
	 *  method will close the stream.
	 *  @param stream.
	 *  @return true if the balanced or false if there
	 *  is an imbalance.
	 */
	public boolean areBracesBalancedOrOverbalanced(Reader stream);
}
