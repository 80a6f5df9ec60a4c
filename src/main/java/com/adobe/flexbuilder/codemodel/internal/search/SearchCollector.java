/*
 * Keeps every occurrence it is given, in the order it arrives, and returns them as an array.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.search.CollectorAdapter;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;

import java.util.ArrayList;

public class SearchCollector extends CollectorAdapter
{
	private ArrayList<IOccurrence> fResults = new ArrayList<IOccurrence>();
	@Override
	public boolean addOccurrence(IOccurrence result)
	{
		return this.fResults.add(result);
	}
	
	public IOccurrence[] getResults()
	{
		// Every call returns a new array, so later additions do not change an array already
		// returned.
		return fResults.toArray( new IOccurrence[0] );
	}
}
