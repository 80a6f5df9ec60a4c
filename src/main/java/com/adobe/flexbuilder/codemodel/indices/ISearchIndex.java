package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionProvider;
import com.adobe.flexbuilder.codemodel.project.IIndexableFileListener;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ISearchCollector;
import com.adobe.flexbuilder.codemodel.search.ISearchProgressListener;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;
import com.adobe.flexbuilder.codemodel.search.SearchScope;

/**
 * <em>VERY IMPORTANT:</em> See the note for <code>IOccurrence</code>
 * This search index is the lowest common denominator for searching.
 */
public interface ISearchIndex extends IIndex, IIndexableFileListener
{
	/**
	 * Gets the number of files representing this entire index. You can use this number with the progress
	 * indicator to report the size of the index.
	 * 
	 * @param monitor The listener to be notified of search progress.
	 * 
	 * @return The indexed file count of the current index.
	 */
	public int getIndexedFileCount( ISearchProgressListener monitor );

	/**
	 * Gets the occurrences for a particular IDefinition. These occurrences are all of the locations in the files where this definition has been used.
	 * 
	 * @param definition The definition to search for.
	 * @param scope The scope of the search.
	 * @param filter the filter of the search.
	 * @return the occurrences found, or a zero length array if no occurrences were found.
	 */
	public IOccurrence[] getOccurrences( IDefinition definition , SearchScope scope, SearchFilter filter );

	/**
	 * @param definition The definition to search for.
	 * @param scope The scope of the search.
	 * @param filter the filter of the search.
	 * @param collector The collector to send the new occurrences to.
	 */
	public void getOccurrences( IDefinition definition , SearchScope scope, SearchFilter filter, ISearchCollector collector );

	/**
	 * @param link The definition link to search for.
	 * @param scope The scope of the search.
	 * @param filter the filter of the search.
	 * @return the occurrences found, or a zero length array if no occurrences were found.
	 */
	public IOccurrence[] getOccurrences( IDefinitionLink link , SearchScope scope, SearchFilter filter );

	/**
	 * @param link The link to search for.
	 * @param scope The scope of the search.
	 * @param filter the filter of the search.
	 * @param collector The collector to send the new occurrences to.
	 */
	public void getOccurrences( IDefinitionLink link , SearchScope scope, SearchFilter filter, ISearchCollector collector );

	/**
	 * @param provider The definition provider to search for.
	 * @param scope The scope of the search.
	 * @param filter the filter of the search.
	 * @return the occurrences found, or a zero length array if no occurrences were found.
	 */
	public IOccurrence[] getOccurrences( IDefinitionProvider provider , SearchScope scope, SearchFilter filter );

	/**
	 * @param provider The provider to search for.
	 * @param scope The scope of the search.
	 * @param filter the filter of the search.
	 * @param collector The collector to send the new occurrences to.
	 */
	public void getOccurrences( IDefinitionProvider provider , SearchScope scope, SearchFilter filter, ISearchCollector collector );

	/**
	 * Searches for textual occurrences of the search string.
	 * 
	 * @param searchString the string to match in the file free text
	 * @param scope the scope for this search
	 * @param filter the filter of the search
	 * @param collector the collector to use for this operation
	 */
	public void getTextualOccurrences(String searchString, SearchScope scope , SearchFilter filter, ISearchCollector collector);

	/**
	 * Searches for textual occurrences of the search string.
	 * 
	 * @param searchString the string to match in the file free text
	 * @param scope the scope for this search
	 * @param filter the filter of the search
	 * 
	 * @return the occurrences found
	 */
	public IOccurrence[] getTextualOccurrences(String searchString, SearchScope scope , SearchFilter filter);

	/** The index key */
	public final static String ID = "searchIndex";
}
