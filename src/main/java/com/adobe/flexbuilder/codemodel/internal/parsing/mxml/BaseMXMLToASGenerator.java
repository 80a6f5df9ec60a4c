package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

/**
 * Implements a number of common requirements for MXML to AS generators,
 * including offset tracking and other code to insert into the AS
 * contents to let editors verify their model.
 */
public abstract class BaseMXMLToASGenerator
{
	protected String fNewline = "\r\n";
	
	/**
	 * Add a directive to stop whatever currently happening (usually offset
	 * tracking).
	 */
	protected void appendStopDirective(StringBuilder fContents)
	{
    	fContents.append('\u263a');
    	fContents.append("stop");
    	fContents.append('\u263b');
	}
	
	/**
	 * Insert a directive to reset the parser to a known state.
	 */
	protected void appendResetDirective(StringBuilder fContents)
	{
		fContents.append('\u263a');
    	fContents.append("reset");
    	fContents.append('\u263b');
	}
	
	/**
	 * Start tracking offsets now.
	 */
	protected void appendStartOffsetTracking(StringBuilder fContents, int start)
	{
		fContents.append('\u263a');
    	fContents.append(Integer.toString(start));
    	fContents.append('\u263b');
	}
	
	/**
	 * Stop tracking offsets now.
	 */
	protected void appendStopOffsetTracking(StringBuilder fContents)
	{
		fContents.append('\u263a');
    	fContents.append("none");
    	fContents.append('\u263b');
	}
	
	/**
	 * Toggle on the model.
	 */
	protected void addComponentOpen(StringBuilder fContents)
	{
		fContents.append('\u263a');
		fContents.append("{");
		fContents.append('\u263b');
	}
	
	/**
	 * Toggle off the model.
	 */
	protected void addComponentClose(StringBuilder fContents)
	{
		fContents.append('\u263a');
		fContents.append("}");
		fContents.append('\u263b');
		fContents.append(fNewline);
	}
}
