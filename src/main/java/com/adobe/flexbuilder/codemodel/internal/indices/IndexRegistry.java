/*
 * Collects index factories in the order they register and keeps any duplicates. getFactories
 * returns a new array, so callers can iterate over it while more factories are added.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;

import java.util.ArrayList;

public class IndexRegistry
{
	protected ArrayList<IIndexFactory>	fIndexFactories = new ArrayList<IIndexFactory>();
	
	public void addIndexFactory(IIndexFactory factory)
	{
		fIndexFactories.add(factory);
	}
	
	public IIndexFactory[] getFactories()
	{
		return fIndexFactories.toArray(new IIndexFactory[0]);
	}
}
