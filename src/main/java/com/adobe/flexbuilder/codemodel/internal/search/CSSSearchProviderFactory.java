package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import org.eclipse.core.runtime.Path;

public class CSSSearchProviderFactory implements ISearchDataProviderFactory
{
    private CSSSearchDataProvider fProvider = null;
    private static final String LANGUAGE = "css";
    
    /**
     * Creates an instance of ISearchDataProvider to be used to handle container files
     * and/or index files tracked by containers.
     */
    public ISearchDataProvider createDataProvider()
    {
        if (fProvider == null)
            fProvider = new CSSSearchDataProvider();

        return fProvider;
    }

    /**
     * Called to notify the factory to shutdown and stop all threads and listening that may occur.
     * This should block until any future calls are guaranteed to not occur.
     */
    public void shutdown()
    {
        if (fProvider != null)
            fProvider.closeIndex();
    }

    /**
     * Tests the given IFileSpecification to see if the factory can index that file or not.  This is
     * done by matching the "css" file extension.
     */
	public boolean canIndexFile(IFileSpecification fileSpec) {
		
		// get the extension of the file.
		Path path = new Path(fileSpec.getPath());
		String extension = path.getFileExtension();
		if (extension != null)
		{
			if (extension.compareTo(LANGUAGE) == 0)
			{
				return true;
			}
		}

		return false;
	}
}
