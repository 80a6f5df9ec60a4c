/*
 * Lazily creates a single SWCSearchDataProvider, hands out that same instance on every request,
 * closes it on shutdown, and accepts only files whose extension is exactly "swc".
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import org.eclipse.core.runtime.Path;

/**
 * SWCSearchFactory - Creates and manages the SWCIndexer
 */
public class SWCSearchFactory implements ISearchDataProviderFactory
{
	protected BaseSearchDataProvider fIndex;
	private static final String LANGUAGE = "swc";

	public SWCSearchFactory()
	{
	}
	
	public void shutdown()
	{
		// If shutdown is called before any provider was created, nothing happens.
		if( fIndex != null )
		{
			fIndex.closeIndex();
		}
	}
	
	public ISearchDataProvider createDataProvider()
	{
		// The provider is created on the first call, and every later call returns that same
		// instance.
		if( fIndex == null )
		{
			fIndex = new SWCSearchDataProvider();
		}
		
		return fIndex;
	}
	
	public boolean canIndexFile( IFileSpecification spec )
	{
		String fileExtension = new Path( spec.getPath() ).getFileExtension();
		if( fileExtension != null )
		{
			// compareTo needs an exact, case-sensitive match, so "lib.SWC" is rejected; a path
			// with no extension also gives false.
			if( fileExtension.compareTo(LANGUAGE) == 0 )
				return true;
			return false;
		}	
		return false;
	}
}
