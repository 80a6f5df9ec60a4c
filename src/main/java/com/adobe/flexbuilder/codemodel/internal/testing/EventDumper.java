/*
 * Registers itself with the resource handler manager when constructed, then prints each parse
 * start, step and finish to standard output. Steps and finishes show milliseconds elapsed since
 * the most recent start.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.IResourceHandlerListener;

/**
 * Prints out parse step notifications of lexing/parsing to standard output.
 */
public class EventDumper implements IResourceHandlerListener
{
	/**
	 * Time of the latest parsingStart; all later steps and ends are measured from it, whichever
	 * path they belong to.
	 */
	private long fStartTime = 0;
	
	public EventDumper()
	{
		CMFactoryInternal.getResourceHandlerManager().registerListener(this);
	}
	
	public void parsingStart(String aLH, String aPath)
	{
		fStartTime = System.currentTimeMillis();
        System.out.println("LH (" + aLH + "): Starting parse of '" + aPath + "'");
	}

	public void parsingStep(String aLH, String aParseStep, String aPath,
			Object aStepResults)
	{
		// E.g. a start at 1000 ms and a step at 1250 ms prints "250 ms".
		long ms = System.currentTimeMillis() - fStartTime;
        System.out.println("LH (" + aLH + "): " + aParseStep + " pass at " + ms + " ms");
	}

	public void parsingEnd(String aLH, String aPath)
	{
		long ms = System.currentTimeMillis() - fStartTime;
        System.out.println("LH (" + aLH + "): Finished parse of '" + aPath + "' - took " + ms + " ms");
	}
}
