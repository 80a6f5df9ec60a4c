package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

/**
 * IResourceHandlerListener is a listener interface to inform objects of 
 * what tasks a resource handler is busy with.
 * 
 */
public interface IResourceHandlerListener
{
	/**
	 * Handce out a command to the listeners.
	 */
	public void parsingStart(String language, String pathName );

	/**
	 * Handce out a command to the listeners.
	 */
	public void parsingStep(String language, String step, String pathName, Object data);

	/**
	 * Handce out a command to the listeners.
	 */
	public void parsingEnd(String language, String pathName);

}
