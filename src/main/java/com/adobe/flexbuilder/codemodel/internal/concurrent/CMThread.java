/*
 * Thread subclass whose constructors only pass their arguments on to Thread. Code model threads
 * can therefore be told apart from other threads by type, and CMThreadPool's factory creates every
 * pool worker as one.
 */
package com.adobe.flexbuilder.codemodel.internal.concurrent;

/**
 * Thread type used to mark threads started by the code model.
 */
public class CMThread extends Thread
{
	public CMThread(Runnable runnable)
	{
		super(runnable);
	}
	
	public CMThread(String name)
	{
		super(name);
	}
	
	public CMThread(ThreadGroup group, Runnable runnable)
	{
		super(group, runnable);
	}
	
	public CMThread(ThreadGroup group, String name)
	{
		super(group, name);
	}
	
	public CMThread(Runnable runnable, String name)
	{
		super(runnable, name);
	}
	
	public CMThread(ThreadGroup group, Runnable runnable, String name)
	{
		super(group, runnable, name);
	}
	
	public CMThread(ThreadGroup group, Runnable runnable, String name, long stackSize)
	{
		super(group, runnable, name, stackSize);
	}
}
