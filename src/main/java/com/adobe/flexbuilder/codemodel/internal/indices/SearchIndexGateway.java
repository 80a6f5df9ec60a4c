/*
 * Sends text and definition searches to a list of registered search data providers, and forwards
 * file-change and lifecycle notifications to them. A search first builds an IQuery: a text or
 * fuzzy text query, or a query on a resolved definition. createQuery then fills in the search
 * context and the sets of files, folders and projects for that context. It also registers any
 * projects not yet registered and flushes their deferred index updates. getOccurrencesInternal
 * then counts the files to search, reports that count to the collector and asks the providers to
 * find occurrences. Overloads without a collector run the same path into a fresh SearchCollector
 * and return its results.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionProvider;
import com.adobe.flexbuilder.codemodel.indices.ISearchIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.project.BaseProjectSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.ExternalProject;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.ICMClassPathEntry;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectSource;
import com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider;
import com.adobe.flexbuilder.codemodel.internal.search.FuzzyTextSearchQuery;
import com.adobe.flexbuilder.codemodel.internal.search.IQuery;
import com.adobe.flexbuilder.codemodel.internal.search.ISearchDataProvider;
import com.adobe.flexbuilder.codemodel.internal.search.Query;
import com.adobe.flexbuilder.codemodel.internal.search.SearchCollector;
import com.adobe.flexbuilder.codemodel.internal.search.TextQuery;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IIndexableFileListener;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ISearchCollector;
import com.adobe.flexbuilder.codemodel.search.ISearchProgressListener;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;
import com.adobe.flexbuilder.codemodel.search.SearchScope;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class SearchIndexGateway implements ISearchIndex
{
    /**
     * Providers are kept in the order they were added. The synchronized wrapper serializes
     * individual list calls such as add. Every search and notification loop below walks this same
     * list.
     */
    private List<ISearchDataProvider> fDataProviders =
        Collections.synchronizedList(new LinkedList<ISearchDataProvider>());

    /**
     * Adds a data provider that searches and file notifications are passed to.
     */
    public void addDataProvider (ISearchDataProvider index)
    {
        // Duplicates are not rejected, so a provider added twice receives each search and each
        // notification twice.
        fDataProviders.add(index);
    }

    /**
     * Find all occurrences of the given text in the given scope.
     */
    public void getTextualOccurrences(String text, SearchScope scope,
                                      SearchFilter filter, ISearchCollector collector)
    {
        // The collector is told a search is starting before any check, so each early return below
        // pairs this call with searchFinished.
        collector.searchAboutToBegin();

        // Create the query
        IQuery query = null;
        // The fuzzy variant takes its distance from the filter. Otherwise the text is matched as
        // given.
        if (filter.isFuzzyTextSearch())
        {
            query = new FuzzyTextSearchQuery(text, filter.getFuzzyTextSearchDistance());
        }
        else
        {
            query = new TextQuery(text);
        }

		// A scope without a project ends the search at once with no results.
		IProject project = scope.getProject();
		if (project == null)
        {
			collector.searchFinished();
			return;
        }
		
		// The file node for the scope path is the anchor that createQuery inspects to decide
		// whether the search starts inside a library.
		IFileNode fileNode = project.findFileNodeInProject(scope.getPath());
        if (fileNode == null)
        {
            collector.searchFinished();
            return;
        }

		// createQuery returns the same query object with its context, files, folders and projects
		// set. It returns null when the project or the file-context path cannot be resolved.
		query = createQuery(query, fileNode, scope, filter, collector);
	      
        // Perform the query.
        getOccurrencesInternal(scope, filter, collector, query);
    }

    /**
     * Find all occurrences of the given text in the given scope.
     */
	public IOccurrence[] getTextualOccurrences(String text, SearchScope scope,
                                                           SearchFilter filter)
    {
        // A new collector gathers the results of the callback version so they can be returned as
        // an array.
        SearchCollector referenceCollector = new SearchCollector();
        getTextualOccurrences(text, scope, filter, referenceCollector);

        return referenceCollector.getResults();
    }
	
    /**
     * Find all references to the given definition in the given scope.
     */
    public void getOccurrences(IDefinition definition, SearchScope scope,
                               SearchFilter filter, ISearchCollector collector)
    {
        // The definition is wrapped in a link so that all definition searches go through the
        // link-based overload.
        IDefinitionLink link = DefinitionLinkFactory.createLink(definition);
        getOccurrences(link, scope, filter, collector);
    }
    
    /**
     * Find all references to the given definition in the given scope.
     */
    public IOccurrence[] getOccurrences(IDefinition definition, SearchScope scope,
                            SearchFilter filter)
    {
    	// Same as the callback overload, but the results are gathered in a local collector and
    	// returned.
    	SearchCollector referenceCollector = new SearchCollector();
        IDefinitionLink link = DefinitionLinkFactory.createLink(definition);
        getOccurrences(link, scope, filter, referenceCollector);
    
        return referenceCollector.getResults();
    }
    ///////////////////////////////////////////////////////////////////
    /////////////// IMPLEMENT DEFINITION SEARCH_INDEX API /////////////
    ///////////////////////////////////////////////////////////////////
    
    /**
     * Find all references to definition referenced by the given definition link and
     * return them via the collector.
     */
    public void getOccurrences(IDefinitionLink link, SearchScope scope,
                               SearchFilter filter, ISearchCollector collector)
    {
        collector.searchAboutToBegin();
        
        if (link == null)
        {
            collector.searchFinished();
            return;
        }

        // A link that no longer resolves to a definition yields an empty, finished search.
        IDefinition targetDef = link.resolveLink();
        if (targetDef == null)
        {
            collector.searchFinished();
            return;
        }

        // The resolved definition serves both as the query target and as the anchor node passed to
        // createQuery.
        IQuery query = new Query(targetDef);
        
        query = createQuery(query, targetDef, scope, filter, collector);
        
        IDefinition definition = link.resolveLink();
        
        // A null query here means createQuery could not resolve the project, the path or the
        // node's project, and it has already logged the first two cases.
        if (definition == null || query == null)
        {
            collector.searchFinished();
            return;
        }
        
        getOccurrencesInternal(scope, filter, collector, query);
    }
    
    //------------------------------------------
    //
    // Methods for searching
    //
    //------------------------------------------
    private void getOccurrencesInternal( 
            SearchScope scope,
            SearchFilter filter, 
            ISearchCollector collector,
            IQuery query )
    {
    	// Count the files in the scope. Outside the file context this is the
    	// sum of the indexed file counts of all data providers.
        int count = 0;
        // Outside the file context, the count is the sum of what each provider reports for this
        // query. For example, two providers reporting 10 and 5 give 15. In the file context only
        // one file is searched.
        if (scope.getContext() != SearchScope.FILE_CONTEXT)
        {
        	Iterator<ISearchDataProvider> s = fDataProviders.iterator();
		
        	while (s.hasNext())
        	{
        		ISearchDataProvider sIndex = s.next();
        		count += sIndex.getIndexedFileCount(collector, query);
         	}
        }
        else
            count = 1;  // Just 1 file.
		
        // A file-context search without a path runs no provider and does not call searchStarted or
        // searchFinished here.
        if (scope.getPath() != null || scope.getContext() != SearchScope.FILE_CONTEXT)
        {
            // Tell the collector how many docs we plan to search in and
            // then run the query
            collector.searchStarted(count);
		
            // The collector receives the planned count before any provider starts, so progress can
            // be measured against it.
            Iterator<ISearchDataProvider> s = fDataProviders.iterator();

            // The file specification is built once and is used only in the file context, to ask
            // each provider whether it indexes that file.
            FileSpecification fileSpec = scope.getPath() != null ?
                new FileSpecification(scope.getPath().toOSString()) : null;
        
            while (s.hasNext())
            {
                ISearchDataProvider sIndex = s.next();
            
                // In the file context, only providers that accept the scope's file run the query.
                // In any other context, every provider runs it.
                if ((scope.getContext() == SearchScope.FILE_CONTEXT) &&
                        sIndex.isIndexableFile(fileSpec))
                {
                    sIndex.findOccurrences(query, filter, collector);
                }
                else if (scope.getContext() != SearchScope.FILE_CONTEXT)
                    sIndex.findOccurrences(query, filter, collector);
            }
            
            collector.searchFinished();
        }
    }
    
    //------------------------------------------
    //
    // Methods for creating a query
    //
    //------------------------------------------
    
    /*
     * Fills in the search context and the files, folders and projects the query
     * has to search. The projects involved are registered and their deferred
     * updates processed before the query is returned.
     */
    private IQuery createQuery( 
    								IQuery query, 
    								IASNode baseNode, 
    								SearchScope scope, 
    								SearchFilter filter, 
    								ISearchCollector collector )
    {
    	// First figure out the current project
    	IProject currentProject = scope.getProject();
    	// With no project, nothing can be scoped, so the failure is logged with a stack trace and
    	// null is returned.
    	if (currentProject == null)
    	{
    		CMFactoryInternal.getWorkspace().log("Could not resolve project for search", new Exception());
			return null;
    	}
    	else if (currentProject instanceof ExternalProject)
    	{
    		// An external project is replaced by the project it currently belongs to, and every
    		// project path below comes from that project.
    		currentProject = ((ExternalProject)currentProject).getCurrentProject();
        	if (currentProject == null)
        	{
        		CMFactoryInternal.getWorkspace().log("Could not resolve project for search", new Exception());
    			return null;
        	}
    	}
    	
    	// fromLib becomes true when the anchor node lies under a SWC file node. It controls
    	// whether LIBRARY_FILE entries are searched and how workspace searches widen.
    	boolean fromLib = baseNode.getAncestorOfType(SWCFileNode.class) instanceof SWCFileNode;
    	
    	if (!fromLib)
    	{
    		// For a node outside a SWC, the search counts as a library search when the node's own
    		// project is a library project.
    		IProject project = ((NodeBase) baseNode).getProject();
    		if (project == null)
    			return null;
    		fromLib = project.getSpecification().isProjectKind(IProjectSpecification.ProjectKind.LIBRARY_PROJECT);
    	}

    	// get a list of all the projects we have to register
    	HashSet<IPath> qFiles = new HashSet<IPath>();
    	HashSet<IPath> qProjects = new HashSet<IPath>();
    	HashSet<IPath> qFolders = new HashSet<IPath>();
    	
    	// Deal with the file context
    	if (scope.getContext() == SearchScope.FILE_CONTEXT)
    	{
    		// The file context cannot work without a path, so a missing path is logged and the
    		// query is abandoned.
    		if (scope.getPath() == null)
    		{
    			CMFactoryInternal.getWorkspace().log("Path missing for file search", new Exception());
    			return null;
    		}
    		qFiles.add(scope.getPath());
    	}
    	
    	// Deal with the project and workspace contexts.
        if ((scope.getContext() == SearchScope.PROJECT_CONTEXT) ||
                (scope.getContext() == SearchScope.WORKSPACE_CONTEXT))
    	{
        	// Project and workspace searches always include the current project itself.
        	qProjects.add(currentProject.getSpecification().getPath());
        	
       		// get all the classpath entries used by this project.
       		ProjectSource[] sources = ((BaseProjectSpecification)currentProject.getSpecification()).getAllSources();
       		
       		// Each classpath source adds a library project, a library file or a source folder to
       		// the search. Sources with no entry are skipped.
       		for(int i = 0; i < sources.length; i++)
       		{
       			ICMClassPathEntry entry = sources[i].getEntry();
       			if (entry != null)
       			{
       				// Only LIBRARY_FILE and PATH entries are handled, and every other kind adds
       				// nothing.
       				switch(entry.getKind())
       				{
       				case LIBRARY_FILE:
       				case PATH:
       				{
       					IPath libProjectPath = entry.getLibraryProjectPath();
       					
       					// An entry backed by a workspace library project searches that project
       					// instead of the path. Otherwise, a library file is added only for library
       					// searches, while a source folder is always added.
       					if (libProjectPath == null)
       					{
       						if (entry.getKind() == ICMClassPathEntry.ClassPathKind.LIBRARY_FILE)
       						{
       							if (fromLib)
       								qFiles.add(entry.getResolvedPath());
       						}
       						else
       						{
       							qFolders.add(entry.getResolvedPath());
       						}
       					}
       					else
       					{
       						qProjects.add(libProjectPath);
       					}
       				}
       					break;
       				} // switch
       			}	// if	
       		} // for 
    	}
    	
        // A workspace search that starts in a library widens to every project that references that
        // library, as reported for the anchor node.
        if ((scope.getContext() == SearchScope.WORKSPACE_CONTEXT) && fromLib)
        {
            // get all the projects that reference the library.
            IPath []referencingProjects =
                currentProject.getSpecification().getReferencingProjects(baseNode);
            qProjects.addAll(Arrays.asList(referencingProjects));
        }
        else if (scope.getContext() == SearchScope.WORKSPACE_CONTEXT)
        {
            // Find the other projects that use this project through
            // its source path.
            HashSet<IPath> srcContainers = new HashSet<IPath>();
            // A workspace search outside a library widens to the projects whose source paths
            // contain one of the current project's source paths.
            IPath []containers = currentProject.getSpecification().getSourcePaths();
           
            for (int i = 0; i < containers.length; i++)
            {
                srcContainers.add(containers[i]);
            }
           
            // With no source paths, no other projects are added.
            if (srcContainers.size() > 0)
            {
                // Get all projects that reference this container
                IPath []paths = srcContainers.toArray(new IPath[0]);
                
                for (int s = 0; s < paths.length; s++)
                {
                   IPath []projectsContainingPath =
                       CMFactoryInternal.getWorkspace().findProjectsContainingPath(currentProject, paths[s]);
                   // The workspace lookup is given the current project and one source path, and
                   // each project it returns is added to the set.
                   if (projectsContainingPath.length > 0)
                       qProjects.addAll(Arrays.asList(projectsContainingPath));
                }

            }
        }
    	
        // This context searches only the current project and adds none of its classpath entries.
        if (scope.getContext() == SearchScope.PROJECT_CONTEXT_NO_CLASSPATH)
            qProjects.add(currentProject.getSpecification().getPath());
        
        // Register all the projects we haven't already registered.
        Iterator<IPath> iterator = qProjects.iterator();
        // Only projects the registrar does not yet know are collected, so they can be registered
        // in one batch with the collector receiving progress.
        List<IPath> projectsToBeRegistered = new ArrayList<IPath>();
        
        while (iterator.hasNext())
        {
            IPath next = iterator.next();
            if (!CMFactoryInternal.getRegistrar().isProjectRegistered(next))
            {
            	projectsToBeRegistered.add(next);
            }
        }
        
        // Register all the projects
        if (projectsToBeRegistered.size() > 0)
            CMFactoryInternal.getRegistrar().registerProjects(
            		projectsToBeRegistered.toArray(
            				new IPath[projectsToBeRegistered.size()]), collector);
        
        // Process all the work that was deferred by the indexer for these projects.
        iterator = qProjects.iterator();
        
        // After registration, each project's deferred updates are processed and its transient
        // indices cleared, so the query runs against up-to-date indices. Paths with no matching
        // project are skipped.
        while (iterator.hasNext())
        {
        	IPath next = iterator.next();
        	IProject project = CMFactoryInternal.getManager().getProjectFor(next);
        	if (project != null)
        	{
        		((Project)project).processAllDeferredUpdates();
        		((Project)project).clearTransientIndices();
        	}
        }
        
        // Outside the file context, the scope's file is reported to the manager as changed so its
        // entries in the indices are updated before searching.
        if (scope.getPath() != null)
        {
        	FileSpecification fileSpecification = new FileSpecification( scope.getPath().toOSString() );
        
            // Outside the file context, have the manager update this file's
        	// representation in the indices.
        	if (scope.getContext() != SearchScope.FILE_CONTEXT)
        		CMFactoryInternal.getManager().fileChanged(fileSpecification);
        }
        
    	// Set the search context and other parameters on the query so we know where to
    	// perform it.
    	query.setSearchContext(scope.getContext());
    	// The arrays are copied from the sets before the sets are cleared, so clearing does not
    	// affect what the query holds.
    	query.setFiles(qFiles.toArray(new IPath[0]));
    	query.setFolders(qFolders.toArray(new IPath[0]));
    	query.setProjects(qProjects.toArray(new IPath[0]));
    	qProjects.clear();
    	qFiles.clear();
    	qFolders.clear();
    	
    	return query;
    }

    /**
     * Find all occurrences of the definition referenced by the given definition link.
     */
    public IOccurrence[] getOccurrences(IDefinitionLink link, SearchScope scope,
                                        SearchFilter filter)
    {
        SearchCollector referenceCollector = new SearchCollector();
        getOccurrences(link, scope, filter, referenceCollector);
        
        return referenceCollector.getResults();
    }
    
    /**
     * Find all occurrences of the definition referenced by the given definition provider.
     */
    public IOccurrence[] getOccurrences(IDefinitionProvider provider, SearchScope scope,
                                        SearchFilter filter)
    {
        SearchCollector referenceCollector = new SearchCollector();
        getOccurrences(provider, scope, filter, referenceCollector);
        
        return referenceCollector.getResults();
    }
    
    /**
     * Find all occurrences of the definition referenced by the given definition provider
     * and return them via the collector.
     */
    public synchronized void getOccurrences(IDefinitionProvider provider, SearchScope scope, SearchFilter filter, ISearchCollector collector)
    {
        // This overload is synchronized on the gateway. When the provider has no definition, or
        // the definition cannot adapt to a link, the collector receives no callbacks at all.
        IDefinition definition = provider.getDefinition();
        if (definition != null)
        {
            Object adapter = definition.getAdapter(IDefinitionLink.class);
            if (adapter != null)
                getOccurrences((IDefinitionLink)adapter, scope, filter, collector);
        }
    }
    
    public String getIndexID()
    {
        // This is the fixed identifier under which this gateway is known as an index.
        return "searchIndex";
    }

    //------------------------------------------
    //
    // Methods for handling changes to files. These are passed through to
    // the data providers.
    //
    //------------------------------------------
    
    public void documentClosed(IProject project, IDocumentSpecification specification)
    {
    	// A closed document without a specification or path is ignored.
    	if (specification == null || specification.getPath() == null)
    		return;
    	
    	FileSpecification fileSpec = new FileSpecification( specification.getPath().toOSString() );
        
        Iterator<ISearchDataProvider> iterator = fDataProviders.iterator();
        
        while (iterator.hasNext())
        {
        	Object object = iterator.next();
        	// Only providers that extend BaseSearchDataProvider and index the file are told about
        	// the close, through the base class's three-argument method.
        	if ((object instanceof BaseSearchDataProvider) && 
        			((ISearchDataProvider)object).isIndexableFile(fileSpec))
        	{
        		((BaseSearchDataProvider)object).documentClosed(project, fileSpec, specification);
        	}
        }
    }

    /**
     * Unlike fileChanged and fileDeleted, no output-folder check is made before providers are told
     * of an added file.
     */
    public void fileAdded( IProject project, IFileSpecification spec )
    {
        Iterator<ISearchDataProvider> iterator = fDataProviders.iterator();
        
        while (iterator.hasNext())
        {
            Object object = iterator.next();
            if ((object instanceof ISearchDataProvider) && 
                ((ISearchDataProvider)object).isIndexableFile( spec ))
            {
                ((IIndexableFileListener)object).fileAdded(project, spec);
            }
        } 
    }

	public void fileChanged( IProject project, IFileSpecification spec )
	{
        // Changes under the project's output folder are dropped before any provider is asked about
        // them.
        if (project.getSpecification().isInOutputFolder(new Path(spec.getPath())))
    		return;
    		
    	Iterator<ISearchDataProvider> iterator = fDataProviders.iterator();
        
    	while (iterator.hasNext())
    	{
    		Object object = iterator.next();
                if ((object instanceof ISearchDataProvider) && 
                		((ISearchDataProvider)object).isIndexableFile(spec))
                {
                    ((IIndexableFileListener)object).fileChanged(project, spec);
                }
    	}
	}
	
    public void fileDeleted( IProject project, IFileSpecification spec )
    {
        // Deletions under the output folder are ignored, in the same way as changes.
        if (project.getSpecification().isInOutputFolder(new Path(spec.getPath())))
    		return;
    	
    	Iterator<ISearchDataProvider> iterator = fDataProviders.iterator();
        
    	while (iterator.hasNext())
    	{
    		Object object = iterator.next();
                if ((object instanceof ISearchDataProvider) && 
                		((ISearchDataProvider)object).isIndexableFile(spec))
                {
                    ((IIndexableFileListener)object).fileDeleted(project, spec);
                }
    	}
    }

    /**
     * Each block and lifecycle event below is forwarded to every provider in list order, with no
     * indexable-file filter.
     */
    public void afterBlockOperation()
    {
        Iterator<ISearchDataProvider> it = fDataProviders.iterator();
        
        while (it.hasNext())
        {
            IIndexableFileListener index = (IIndexableFileListener)it.next();
            index.afterBlockOperation();
        } 
    }

    public void beforeBlockOperation()
    {
    	Iterator<ISearchDataProvider> it = fDataProviders.iterator();
        
        while (it.hasNext())
        {
        	IIndexableFileListener index = (IIndexableFileListener)it.next();
            index.beforeBlockOperation();
        }

    }

    public void beforeClose()
    {
    	Iterator<ISearchDataProvider> it = fDataProviders.iterator();
        
        while (it.hasNext())
        {
        	IIndexableFileListener index = (IIndexableFileListener)it.next();
            index.beforeClose();
        }
    }

    public void beforeReset()
    {
    	Iterator<ISearchDataProvider> it = fDataProviders.iterator();
        
        while (it.hasNext())
        {
        	IIndexableFileListener index = (IIndexableFileListener)it.next();
            index.beforeReset();
        }
    }
    
    public void afterProjectLoad()
    {
        Iterator<ISearchDataProvider> it = fDataProviders.iterator();

        while (it.hasNext())
        {
            IIndexableFileListener index = (IIndexableFileListener)it.next();
            index.afterProjectLoad();
        }
    }
    
    //-----------------------------------------
    //
    // Stats
    //
    // ----------------------------------------
    public int getIndexedFileCount(ISearchProgressListener listener)
    {
    	// The total is the sum of each provider's file count with no query, which is the whole
    	// indexed set rather than one search's share.
    	Iterator<ISearchDataProvider> it = fDataProviders.iterator();
    	int total = 0;
		
    	while (it.hasNext())
    	{
    		Object next = it.next();
    		if (next instanceof ISearchDataProvider)
    		{
    			total += ((ISearchDataProvider)next).getIndexedFileCount(listener, null);
    		}
    	}

    	return total;
    }    

}
