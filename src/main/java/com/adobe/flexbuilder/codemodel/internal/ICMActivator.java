/*
 * Lets a host start the code model with a product bridge and stop it again.
 */
package com.adobe.flexbuilder.codemodel.internal;

public interface ICMActivator
{
	public void activate(ICMProductBridge inProductBridge);
	
	public void deactivate();
}
