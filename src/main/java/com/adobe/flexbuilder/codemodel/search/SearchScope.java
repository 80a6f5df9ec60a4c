package com.adobe.flexbuilder.codemodel.search;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

import org.eclipse.core.runtime.IPath;

/**
 * This is a scope to pick out a set of CMProjects
 * to be searched.  It has a selected project, 
 * then a context that tells us if it is just
 * a that project, just its libraries or
 * the whole shebang.
 * 
 */
public class SearchScope
{
    /**
     * Remember to define a String toString method
     * otherwise the debugger is unreadable.
     */
    public static class SearchContext
    {
        private String fName;

        SearchContext(String name)
        {
            fName = name;
        }

        @Override
        public String toString()
        {
            return fName;
        }
    }

    /**
     * Searches a single file.
     */
    public static final SearchContext FILE_CONTEXT = new SearchContext("file");

    /**
     * Searches the single project, including all dependencies.
     */
    public static final SearchContext PROJECT_CONTEXT = new SearchContext("project");

    /**
     * Searches the entire workspace, including all projects.
     */
    public static final SearchContext WORKSPACE_CONTEXT = new SearchContext("workspace");
    
    /**
     * Searches a single project but doesn't match with classes in its classpath.
     */
    public static final SearchContext PROJECT_CONTEXT_NO_CLASSPATH = new SearchContext("projectNoCP");

    /**
     * The context of the search.
     */
    private SearchContext fContext;

    /**
     * The IPath of the file that defines the project/context
     */
    private IPath fPath;

    /**
     * @param resource : path to the file or project
     * @param type : one of the 4 SearchScope.FILE_CONTEXT, SearchScope.WORKSPACE_CONTEXT, or SearchScope.PROJECT_CONTEXT
     */
    protected SearchScope(SearchContext type, IPath resource)
    {
        fContext = type;
        fPath = resource;
    }

    public IPath getPath()
    {
        if (fPath != null)
            return fPath;
        else
            return null;
    }

    public IProject getProject()
    {
        if (fPath == null) {
            // No path: fall back to the last project worked on.
            return CMFactoryInternal.getManager().getLastProject();
        } else {
            IProject result = CMFactoryInternal.getManager().getCMProjectForFile(fPath);
            if (result != null) {
                return result;
            } else if (fContext != FILE_CONTEXT) {
                return CMFactoryInternal.getManager().getCMProjectFor(fPath);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the context of the search scope.
     * @return the search context
     */
    public SearchContext getContext()
    {
        return fContext;
    }

    /**
     * convinience method, creates a search scope with FILE_CONTEXT
     * @param path path to the file
     * @return the new search scope
     */
    public static SearchScope createFileScope(IPath path)
    {
        return new SearchScope(FILE_CONTEXT, path);
    }
    
    /**
     * convinience method, creates a search scope with PROJECT_CONTEXT
     * @param path path to the file or project
     * @return the new search scope
     */
    public static SearchScope createProjectScope(IPath path)
    {
        return new SearchScope(PROJECT_CONTEXT, path);
    }

    /**
     * convinience method, creates a search scope with WORKSPACE_CONTEXT
     * @param path path to the file or project
     * @return the new search scope
     */
    public static SearchScope createWorkspaceScope(IPath path)
    {
        return new SearchScope(WORKSPACE_CONTEXT, path);
    }
}
