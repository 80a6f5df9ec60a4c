/*
 * Supplies the MXML search provider and decides from the end of a file's path whether that file is
 * indexed.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

/**
 * Provider of MXMLSearchDataProviders
 *
 */
public class MXMLSearchFactory extends ASProviderFactory
{
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.ASProviderFactory#createDataProvider()
	 */
	public ISearchDataProvider createDataProvider()
	{
		// The provider is created once per factory, and every later call returns that same
		// instance.
		if (fIndex == null)
			fIndex = new MXMLSearchDataProvider();

		return fIndex;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.ASProviderFactory#canIndexFile(com.adobe.flexbuilder.codemodel.project.IFileSpecification)
	 */
	public boolean canIndexFile(IFileSpecification spec)
	{
		return spec.getPath().endsWith("mxml");
	}
}
