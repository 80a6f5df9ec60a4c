/*
 * Runnable with a string ID. CMThreadPool refuses a task whose ID matches a running one and calls
 * rejected() on it instead of running it.
 */
package com.adobe.flexbuilder.codemodel.internal.concurrent;

/**
 * Runnable which has an ID that can be used to determine
 * if it is running. If a runnable with the same ID is already
 * running, an ICMPoolRunnable will be rejected.
 */
public interface ICMPoolRunnable extends Runnable
{
		public String getID();
		
		/**
		 * This is called if the runnable was not executed and
		 * may do some clean up tasks if necessary.
		 */
		public void rejected();
}
