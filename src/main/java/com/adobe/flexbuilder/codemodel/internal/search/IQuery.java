package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.search.SearchScope;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.eclipse.core.runtime.IPath;

/**
 * The IQuery interface is used as a marker for specific types of queries that deal with
 * the lookup of symbols.  These queries define specific types of search patterns and are used to define
 * the common search queries used by CodeModel, such as:
 * 		Find all references, definitions, etc, based on some specific AS or MXML node.
 * 		Find all occurrences of a specific text string.
 * 
 * These queries are then passed as general IQuery interfaces, and provide ways for specific ISearchDataProvider
 * instances to respond to the given types of queries.
 * 
 * @see ITextQuery
 * @see SearchFilter
 */
public interface IQuery
{
	/**
	 * Returns a list of index queries based on the specific search terms for this query.
	 * @return An array of Query objects, each representing the query for a different search term.
	 */
	public org.apache.lucene.search.Query[] getSearchQueries();

	/**
	 * Returns a list of terms that exist within the index reader that would match the queries
	 * returned by getSearchQueries.
	 *  
	 * @param indexReader The index reader used to resolve all of the search terms for this query.
	 * @return An array of all terms in the IndexReader that would constitute a successful query using the current terms.
	 */
	public Term[] getSearchedTerms(IndexReader indexReader);

    /**
     * Returns the paths of the files that this query searches, or a null
     * array if the files that will be searched are unknown. A client
     * doing presearching should use either this method or getProjects(),
     * likely based on the return value of getSearchContext().
     * @return An array of file paths to be searched, or
     * a null array if that is currently unknown.
     */
    public IPath[] getFiles();
    
    /**
     * Sets the files that should be searched.
     * @param files An array of file paths to be searched, or null
     */
    public void setFiles(IPath[] files);

    /**
     * Returns an array of projects that this query will be searched
     * against.  A client doing presearching should use either this
     * method or getFiles(), likely based on the return value of 
     * getSearchContext().
     * @return An array of IPath instances defining the projects of 
     * this query.
     */
    public IPath[] getProjects();

    /**
     * Returns the folders that were used to obtain the set of projects
     * inside of getProjects(), if any.
     * @return An array containing the IPath instances representing every
     * folder that was used to create the given set of search projects.
     */
    public IPath[] getFolders();
    
    public void setFolders(IPath[] folders);

    /**
     * Sets the projects to be searched against.
     * @param projects An array of containing every project that should be searched.
     */
    public void setProjects(IPath[] projects);

    /**
     * Returns the search context being used by this query.
     * @return The SearchContext in use by this query.
     */
    public SearchScope.SearchContext getSearchContext();
    
    /**
     * Sets the search context being used for this query
     * @param scope The context to be used.
     */
    public void setSearchContext(SearchScope.SearchContext scope);
}
