/*
 * Holds the terms and scope of a search: search terms in insertion order, file, folder and project
 * paths, and a search context. The path arrays start empty and setters store the caller's array as
 * given. Concrete queries extend this class for the IQuery methods it leaves open.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.search.SearchScope;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;

/**
 * Simple base query object for basic search queries.
 */
public abstract class BaseQuery implements IQuery
{    
    /**
     * Returns a new array each call, in insertion order, with duplicate terms kept.
     */
    public String[] getSearchTerms()
    {
        return fTerms.toArray(new String[0]);
    }
    
    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.IQuery#setFiles
     */
    public void setFiles(IPath[] paths)
    {
        // The caller's array is stored without copying, so later changes to it show in the query;
        // passing null replaces the empty default.
        fFiles = paths;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.IQuery#setFolders
     */
    public void setFolders(IPath[] paths)
    {
        fFolders = paths;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.IQuery#setProjects
     */
    public void setProjects(IPath[] projects)
    {
        fProjects = projects;        
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.IQuery#getFiles
     */
    public IPath[] getFiles()
    {
        return fFiles;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.IQuery#getProjects
     */
    public IPath[] getProjects()
    {
        return fProjects;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.IQuery#getFolders
     */
    public IPath[] getFolders()
    {
        return fFolders;
    }
    
    /**
     * Adds a search term to the search query.
     * 
     * @param term
     * Term to be added
     */
    public void addSearchTerm(String term)
    {
        // No duplicate or null check is made; each call adds one entry.
        fTerms.add(term);
    }
    
    public SearchScope.SearchContext getSearchContext()
    {
        return searchContext;
    }

    public void setSearchContext( SearchScope.SearchContext searchContext )
    {
        this.searchContext = searchContext;
    }

    /**
     * The empty defaults mean the getters return non-null arrays until a setter is given null.
     */
    protected IPath[] fFiles = new IPath[0];
    protected IPath[] fProjects = new IPath[0];
    protected IPath[] fFolders = new IPath[0];
    /**
     * Null until setSearchContext is called.
     */
    protected SearchScope.SearchContext searchContext;
    
    // Individual search terms.
    protected ArrayList<String> fTerms = new ArrayList<String>(5);
}
