package com.adobe.flexbuilder.codemodel.search;

import com.adobe.flexbuilder.codemodel.project.IProjectLoadListener;

/**
 * The base interface for search progress listeners.
 * @public
 */
public interface ISearchProgressListener extends IProjectLoadListener
{
	//control
	/**
	 * Called when a search is about to begin. This is before any index loading
	 * begins.
	 */
	public void searchAboutToBegin();
	
	/**
	 * Called when a search has started. Receives the number of files that
	 * will be searched.
	 * This will only be called once, there can only be one value.
	 * @param fileCount
	 */
	public void searchStarted(int fileCount);
    
    /**
     * Called after each file is searched. Doesn't do any addition, just that it has been searched.
     * 
     * @param count
     */
    public void fileSearched(int count);
    
    /**
     * Called after each file is indexed. Doesn't do any indexing, just that it has been indexed.
     * 
     * @param count
     */
    public void fileIndexed(int count);
    
    /**
     * when each searcher reports that it is finished reading, and begin accumulating results.
     */
    public void searchFinished();
    
    /**
     * When an index has started to be loaded in from disk.
     */
    public void indexLoading(String projectName);
}
