package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

/**
 * The ISearchDataProviderFactory interface defines a generic factory request to get an ISearchDataProvider
 * instance.  Implementers create ISearchDataProvider instances for the type of language of the files
 * they can index.
 */
public interface ISearchDataProviderFactory
{
    /**
     * Creates an instance of ISearchDataProvider to be used to handle container files
     * and/or index files tracked by containers.
     */
    public ISearchDataProvider createDataProvider();

    /**
     * Called to notify the factory to shutdown and stop all threads and listening that may occur.
     * This should block until any future calls are guaranteed to not occur.
     */
    public void shutdown();

    /**
     * Tests the given IFileSpecification to see if the factory can index that file or not.  Typically,
     * this is done via matching a specific file extension.
     *
     * @return True if the file can be indexed by the underlying ISearchDataProvider instances, false otherwise.
     */
    public boolean canIndexFile(IFileSpecification fileSpecification);
}
