/*
 * Adds the name of its SWC file to a definition occurrence, while the superclass handles the path
 * and offsets.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.search.ISWCOccurrence;

/**
 * This is an occurrence that also carries the name of its SWC.
 *
 */
public class SWCOccurrence extends DefinitionOccurrence implements ISWCOccurrence
{
	/**
	 * Constructor.
	 * @param swcName the name of the SWC file
	 * @param path the path of the occurrence
	 * @param startOff the start offset in the file
	 * @param endOff the end offset in the file
	 */
	public SWCOccurrence(String swcName, String path, int startOff, int endOff)
	{
		// The path and offsets go to the superclass unchanged; only the SWC name is kept here.
		super(path, startOff, endOff);
		fSWCName = swcName;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.search.ISWCOccurrence#getSWCName()
	 */
	public String getSWCName()
	{
		return fSWCName;
	}
	
	/**
	 * SWC name property.
	 */
	private String fSWCName;
}
