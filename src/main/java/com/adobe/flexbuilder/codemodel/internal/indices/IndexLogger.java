/*
 * Forwards index debug messages to the listeners held by one static instance. debug passes the
 * index, level and message to each registered listener in the order they were added, and does
 * nothing when there are no listeners.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexLogger
{
	protected static IndexLogger fDebugger = new IndexLogger();
	/**
	 * An ArrayList allows duplicates, so a listener added twice receives each message twice, and
	 * remove drops only one of its entries.
	 */
	private ArrayList<IIndexLoggerListener> fListeners = new ArrayList<IIndexLoggerListener>();
	
	/**
	 * Has an empty body; the static instance already exists once the class is loaded.
	 */
	public static void initialize()
	{		
	}
	
	/**
	 * debug neither filters nor checks levels, so listeners decide what each level means.
	 */
	public static final int LEVEL_INFORMATION	= 0;
	public static final int LEVEL_ERROR			= 1;
	public static final int LEVEL_CRITICAL		= 2;
	
	private IndexLogger()
	{		
	}
	
	public static void addListener(IIndexLoggerListener listener)
	{
		fDebugger.fListeners.add(listener);
	}
	
	public static void removeListener(IIndexLoggerListener listener)
	{
		fDebugger.fListeners.remove(listener);		
	}
	
	public static void debug(IIndex index, int level, String message)
	{
		Iterator<IIndexLoggerListener> iter = fDebugger.fListeners.iterator();
		while(iter.hasNext())
		{
			IIndexLoggerListener listener = iter.next();
			listener.indexDebugMessage(index, level, message);
		}
	}

}
