/*
 * Brackets class-loading work: bridgeContext and unbridgeContext are called in pairs with the same
 * loader.
 */
package com.adobe.flexbuilder.codemodel.internal;

public interface ICMClassPathBridge
{
	public void bridgeContext(ClassLoader classLoader);
	
	public void unbridgeContext(ClassLoader classLoader);
		
}
