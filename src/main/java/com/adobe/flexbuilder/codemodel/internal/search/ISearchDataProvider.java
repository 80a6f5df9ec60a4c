package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IIndexableFileListener;
import com.adobe.flexbuilder.codemodel.search.ISearchCollector;
import com.adobe.flexbuilder.codemodel.search.ISearchProgressListener;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;

/**
 * The ISearchDataProvider interface defines an interface that can be used to provide searcher
 * data for search result collector, such as the DefinitionSearcher.
 * 
 *
 */
public interface ISearchDataProvider extends IIndexableFileListener
{
	/**
     * Finds all occurrences of a query, using the given scope and filter information contained inside each.
     *
	 * @param query The IQuery that is to be searching for.
	 * @param filter The SearchFilter defining details about which kind of search occurrences are to be gathered.
	 * @param collector As IOccurrences are found, they will be added to the collector.
	 */
	public void findOccurrences(IQuery query, SearchFilter filter, ISearchCollector collector);

    /**
     * Return a count of the files in the index that could be returned in a search based on the
     * search scope of the given query.  This can be used to compute progress for finding occurrences.
     *
     * @param progressMonitor A helper that can indicate the state of the estimation process, if available.
     * @param query The query whose search scope is counted.
     * @return The integer representing the estimated return count of indexed files.
     */
    public int getIndexedFileCount(ISearchProgressListener progressMonitor, IQuery query) ;

    /**
     * Gets the valid extension for this DataProvider.  This string should include only the
     * actual extension that this DataProvider supports, not the separating '.'.
     */
    public String getValidExtension();

	boolean isIndexableFile(IFileSpecification fileSpecification);

}
