package com.adobe.flexbuilder.codemodel.css;

public interface ICSSNamespaceData
{
	public int getStart();
	public int getEnd();
	
	public boolean contains(int offset);
	
	/**
	 * The token for the prefix part of the namespace
	 * 
	 * @return The prefix Token or null if none exists
	 */
	public ICSSToken getPrefixToken();
	
	/**
	 * The text for the prefix part of the namespace
	 * 
	 * @return The prefix String or null if none exists
	 */
	public String getPrefix();
	
	/**
	 * The token for the namespace part of the namespace
	 * 
	 * @return The namespace Token or null if none exists
	 */
	public ICSSToken getNamespaceToken();
	
	/**
	 * The text for the namespace part of the namespace
	 * 
	 * @return The namespace String or null if none exists
	 */
	public String getNamespace();
}
