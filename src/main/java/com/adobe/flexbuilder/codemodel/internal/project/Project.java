package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.indices.ISearchIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.indices.SearchIndexGateway;
import com.adobe.flexbuilder.codemodel.internal.indices.TransientIndex;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseProjectRootNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectRootNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectUnitNode;
import com.adobe.flexbuilder.codemodel.project.IDefinitionInformation;
import com.adobe.flexbuilder.codemodel.project.IDefinitionListener;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IIndexableFileListener;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectListener;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class Project extends BaseProject implements IProject
{
    private final class XMLNamespaceManifestPath implements IXMLNamespaceManifestPath
    {
        private Path fPath;
        private String fNamespace;
        
        public XMLNamespaceManifestPath(String path, String namespace)
        {
            fPath = new Path(path);
            fNamespace = namespace;
        }
        
        public String getXmlNamespace()
        {
            return fNamespace;
        }
        
        public IPath getManifestPath()
        {
            return fPath;
        }
    }

    /**
     * Constructor for project.
     * @param spec
     */
    public Project(BaseProjectSpecification spec)
    {
        super(spec);
        assert (CMFactoryInternal.hasLockObject());
        fListeners = new ArrayList<IProjectListener>(3);
        fIndexerListeners = new ArrayList<IIndexableFileListener>(3);
        fDefinitionsGateway = new DefinitionsGateway(this);
        fDeferredFiles = new HashMap<String, IFileSpecification>();
        fInProcessDeferrals = false;

        fLiveProjectRoot = new ProjectRootNode(this);
        buildIndices();
        
        fIncludeMap = new IncludeMap();
        fManifestMap = new XMLNamespaceManifestAggregator();
        
        fDeferIncluders = false;
        fDeferredIncluders = new HashSet<String>(); 
    }

    /**
     * Resets a project.
     */
    public void reset()
    {
    	assert (CMFactoryInternal.hasLockObject());
    	processDeferredUpdates(null);
        beforeReset();
        
        // Create a new empty aggregator from the last one
        fManifestMap = new XMLNamespaceManifestAggregator();
        
        // Reset application root
        setApplicationRoot(null);
    }
    
    /**
     * Reset the project, as the cache has become invalid.
     */
    @Override
    public void resetCache()
    {
        super.resetCache();
        
        reset();
        
        // Reset deferral status if it was corrupt when we reset
        fInProcessDeferrals = false;
    }
    
    protected boolean fIsLoading = false;
    
    public boolean isLoading()
    {
        return fIsLoading;
    }
    
    public void setIsLoading(boolean loading)
    {
        fIsLoading = loading;
    }
    
    @Override
    protected void initProjectRoot()
    {
        fProjectRoot = new ProjectRootNode(this);
    }
    /*
     * Serialization support
     */
    @Override
    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
    {
        super.writeObjectData(anOutputStream);
        fIncludeMap.writeObjectData(anOutputStream);
    }
    
    @Override
    public void readObjectData(ObjectInputStream anInputStream) throws Exception
    {
        super.readObjectData(anInputStream);
        fIncludeMap.readObjectData(anInputStream);
    }
    
    public IncludeMap getIncludeMap()
    {
        return fIncludeMap;
    }
    
    public void addIndexableFileListener(IIndexableFileListener l)
    {
        fIndexerListeners.add(l);
    }
    
    public void removeIndexableFileListener(IIndexableFileListener l)
    {
        fIndexerListeners.remove(l);
    }

    public void addFileListener(IFileListener dependent)
    {
    	assert (CMFactoryInternal.hasLockObject());
        fListeners.add(dependent);
    }

    public void removeFileListener(IFileListener dependent)
    {
    	assert (CMFactoryInternal.hasLockObject());
        fListeners.remove(dependent);
    }
    
    public void addDefinitionListener(IDefinitionListener dependent)
    {
    	assert (CMFactoryInternal.hasLockObject());
        fDefinitionsGateway.addListener(dependent);
    }
    
    public void removeDefinitionListener(IDefinitionListener dependent)
    {
    	assert (CMFactoryInternal.hasLockObject());
        fDefinitionsGateway.removeListener(dependent);
    }
    
    public void indexableFileDeleted(IFileSpecification spec)
    {
        Iterator<IIndexableFileListener> iterator = fIndexerListeners.iterator();
        while (iterator.hasNext())
        {
            IIndexableFileListener dep = iterator.next();
            dep.fileDeleted(this, spec);
        }
    }
    
    public void indexableFileAdded(IFileSpecification spec)
    {
        Iterator<IIndexableFileListener> iterator = fIndexerListeners.iterator();
        while (iterator.hasNext())
        {
            IIndexableFileListener dep = iterator.next();
            dep.fileAdded(this, spec);
        }
    }

    protected void beforeAddNode(IFileNode node, IDefinition[] topLevelDefinitions)
    {
        if (isOutputFile(node))
            return;
            
        fDeferredFiles.remove(node.getPath());
        fLiveProjectRoot.getLocalFiles().removeFile(node.getPath());
        
        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IFileListener listener = (IFileListener)depIter.next();
            listener.beforeNodeAdd(new NodeAddEvent(getSpecification(), node, topLevelDefinitions));
        }
    }
    
    public void rebuildEverything()
    {
        if (fProjectRoot != null)
        {
	        IASNode[] children = fProjectRoot.getChildren();
	        for (int i = 0; i < children.length; i++)
	        {
	            if (children[i] instanceof ProjectUnitNode)
	            {
	                IASNode[] nodes = ((ProjectUnitNode)children[i]).getChildren();
	                for (int n = 0; n < nodes.length; n++)
	                {
	                    if (nodes[n] instanceof FileNode)
	                    {
	                        ((FileNode)nodes[n]).setComplete(false);
	                        findFileNode(new FileSpecification(((FileNode)nodes[n]).getPath()));
	                    }
	                }
	            }
	        }
        }
                
    }
    
    private boolean isOutputFile(IFileNode node)
    {
        String containingFilePath = node.getPath();
        //after we have detected a path, validate that the containing file
        //path is not a swc file within our build output directory
        //if it is then we don't add it to the model automatically since it
        //is known to be a compiled artifact
        if(containingFilePath != null && SWCFileHandler.endsWithExtension(containingFilePath) 
           && this.getSpecification().isOutputFile(new Path(containingFilePath)))
            return true;
        
		return false;
	}

	protected void afterAddNode(IFileNode node, IDefinition[] topLevelDefinitions)
    {
        if (isOutputFile(node))
            return;

        checkForApplicationRootAdd(node);
        
        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IFileListener listener = (IFileListener)depIter.next();
            listener.afterNodeAdd(new NodeAddEvent(getSpecification(), node, topLevelDefinitions));
        }
    }
    
    protected void beforeDeleteNode(IFileNode node, IDefinition[] topLevelDefinitions)
    {
        if (isOutputFile(node))
            return;
        
        checkForApplicationRootRemove(node);

        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IFileListener listener = (IFileListener)depIter.next();
            listener.beforeNodeDelete(new NodeDeleteEvent(getSpecification(), node, topLevelDefinitions));
        }
    }
    
    protected void afterDeleteNode(IFileNode node, IDefinition[] topLevelDefinitions)
    {
        if (isOutputFile(node))
            return;
        
        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IFileListener listener = (IFileListener)depIter.next();
	        listener.afterNodeDelete(new NodeDeleteEvent(getSpecification(), node, topLevelDefinitions));
        }
    }

    protected void beforeReset()
    {
    	assert (CMFactoryInternal.hasLockObject());
        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IProjectListener listener = depIter.next();
            listener.beforeReset();
        }
        Iterator<IIndexableFileListener> indexitr = fIndexerListeners.iterator();
        while (indexitr.hasNext())
        {
            IProjectListener listener = indexitr.next();
            listener.beforeReset();
        }
    }

    protected void beforeBlockOperation()
    {
    	assert (CMFactoryInternal.hasLockObject());
        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IProjectListener listener = depIter.next();
            listener.beforeBlockOperation();
        }
        
        Iterator<IIndexableFileListener> indexItr = fIndexerListeners.iterator();
        while (indexItr.hasNext())
        {
            IProjectListener listener = indexItr.next();
            listener.beforeBlockOperation();
        }
    }

    protected void afterProjectLoad()
    {
    	assert (CMFactoryInternal.hasLockObject());
        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IProjectListener listener = depIter.next();
            listener.afterProjectLoad();
        }

        Iterator<IIndexableFileListener> indexItr = fIndexerListeners.iterator();
        while (indexItr.hasNext())
        {
            IProjectListener listener = indexItr.next();
            listener.afterProjectLoad();
        }
    }
    
    protected void afterBlockOperation()
    {
    	assert (CMFactoryInternal.hasLockObject());
        Iterator<IProjectListener> depIter = fListeners.iterator();
        while (depIter.hasNext())
        {
            IProjectListener listener = depIter.next();
            listener.afterBlockOperation();
        }
        
        Iterator<IIndexableFileListener> indexItr = fIndexerListeners.iterator();
        while (indexItr.hasNext())
        {
            IProjectListener listener = indexItr.next();
            listener.afterBlockOperation();
        }
    }

    @Override
    protected void beforeClose()
    {
        // We have to be a little defensive in making a copy of the listeners
        // to prevent comodification exceptions, as the listener list may change
        // while listeners unregister themselves upon shutting down
        for (IProjectListener listener : new ArrayList<IProjectListener>(fListeners))
        {
            listener.beforeClose();
        }
        
        Iterator<IIndexableFileListener> indexItr = fIndexerListeners.iterator();
        while (indexItr.hasNext())
        {
            IProjectListener listener = indexItr.next();
            listener.beforeClose();
        }
    }
    
    protected void beforeFileChanged(IFileSpecification spec)
    {
    	if (spec.getPath().endsWith(".swc"))
    	{
            String manifestKey = XMLNamespaceManifest.getHashKey(spec, "");
    		fManifestMap.addManifestKey(manifestKey);
    	}
    }
    
    protected boolean isIncludeFile(IFileSpecification spec)
    {
        return fIncludeMap.isIncludeFile(spec.getPath());
    }

    protected void makeDirty()
    {
        fIsDirty = true;
    }
    
    protected void afterFileChanged(IFileSpecification spec, 
                                    boolean fileChanged,
                                    boolean reparseIncluders,
                                    List<IncludeStatement> newIncludes)
    {
        if (fileChanged)
        {
            fIncludeMap.fileParsed(spec.getPath(), newIncludes);
            makeDirty();
            
            if (reparseIncluders)
                reparseIncludersOfFile(spec);
        }
    }

    protected void beforeFileRemoved(IFileSpecification spec)
    {
        fIncludeMap.fileDeleted(spec.getPath());
    }
    
    protected void afterFileRemoved(IFileSpecification spec, boolean reparseIncluders)
    {
        makeDirty();
        
        if (reparseIncluders)
            reparseIncludersOfFile(spec);
        
        if(spec.getPath().endsWith(".swc"))
        {
            //if it is a swc, remove the swc from the swc manager
            CMFactoryInternal.getSwcManager().
                removeSwc(new Path(spec.getPath()));
            
            // Remove the manifest so that it doesn't get
            // added after this.
            fManifestMap.removeManifestPath(spec.getPath());
        }

        String filePath = spec.getPath();
        FileNode fileNode = (FileNode)this.getLiveTreeBaseNode(filePath).findFileNode(filePath);
        if (fileNode != null)
             this.getLiveTreeBaseNode(filePath).removeFile(filePath);
    }
    
    /**
     * Handles a change of an open document in a local unit.
     * Outside of deferral processing the document is queued for a later reparse;
     * during deferral processing the unsaved file node is replaced right away.
     */
    public synchronized void documentChanged(IFileSpecification spec)
    {
    	assert (CMFactoryInternal.hasLockObject());
        if (containedInLocalUnit(spec) == false)
            return;
        
        // If we're in the middle of doing deferrals, do not handle this case directly
        // since removal of the old file node must happen before the new one is added.
        //
        // However, when doing a parse of a file for a given view, we need to do the
        // file removal and re-addition right away so that subsequent file handle parses
        // see this file in its changed state.
        if (fInProcessDeferrals)
        {
    		removeUnsavedFile(spec);
    		addUnsavedFile(spec);
        }
    	else
    	{
    		fDeferredFiles.put(spec.getPath(), spec);
    	}

        // re-index changed file unless the project is loading
        if (!fIsLoading)
            ((ISearchIndex)getIndex("searchIndex")).fileChanged(this, spec);
    }

    /**
     * Add a file contained in the document.  A parse will be
     * done in case it is out of date, but it will not overwrite
     * the previous file node in the cache tree.
     * 
     * @param spec File spec to parse
     * @return New unsaved file node.
     */
    protected FileNode addUnsavedFile(IFileSpecification spec)
    {
    	if (spec == null) return null;
        
    	Project projectForFile = this;
        ProjectUnitNode projectUnitForFile = projectForFile.getLiveTreeBaseNode(spec.getPath());
        FileNode newFile = null;

		ResourceHandlerManager.ParseResult result = parseFile(getLocalUnit(spec), spec, -1, false, false);
		if (result != null)
			newFile = (FileNode)result.getNode();
        if (newFile == null) return null;
        
        projectUnitForFile.addFile(newFile);
        
        return newFile;
    }
    
    /**
     * When a file is closed, clear out the doc from the 'live view'.
     */
    public synchronized void documentClosed(IFileSpecification spec)
    {
    	assert (CMFactoryInternal.hasLockObject());
        if (containedInLocalUnit(spec) == false) return;
        
        if (new File(spec.getPath()).exists() == false)
        	return;

        fDeferredFiles.remove(spec.getPath());
        removeUnsavedFile(spec);
        
        // Removed the document from the index.
        if (spec instanceof FileDocumentSpecification)
        {
        	((SearchIndexGateway)getIndex("searchIndex")).documentClosed(this, 
        			((FileDocumentSpecification)spec).getDocument());
        }
    }
    
    /**
     * This is used when we need to remove a file, but not remove
     * it from the cache.  Only to be used for open documents.
     * This should only be called in conjunction with a parse of
     * the document at the same time,
     * or else we might not get the correct underlying disk version of the file. 
     */
    protected void removeUnsavedFile(IFileSpecification spec)
    {
        if (spec == null)
        	return;
        
        IFileNode fileNode = null;

		String filePath = spec.getPath();
		fileNode = this.getLiveTreeBaseNode(filePath).findFileNode(filePath);
		if (fileNode != null)
			this.getLiveTreeBaseNode(filePath).removeFile(filePath);  	
    }
    
    /**
     * Process deferred files.
     * @param filePath - only reparse this file; if null, reparse all deferred files. 
     */
    protected synchronized void processDeferredUpdates(String filePath)
    {
    	if (fInProcessDeferrals == false)
    	{
    		fInProcessDeferrals = true;
			processDeferredFiles(filePath, fDeferredFiles);
    		fInProcessDeferrals = false;
    	}
    }
    
    
    private void processDeferredFiles(String filePath, HashMap<String, IFileSpecification> queue)
    {    	
    	if (filePath == null)
    	{
    		// If no filename is specified, always reparse everything.
			Iterator<String> it =((HashMap)queue.clone()).keySet().iterator();
			while (it.hasNext())
			{
				String path = it.next();
				IFileSpecification spec = queue.remove(path);
				removeUnsavedFile(spec);
				addUnsavedFile(spec);
			}
			
			queue.clear();
			return;
    	}
    	
    	IFileSpecification spec = queue.get(filePath);
    	if (spec != null)
    	{
    		removeUnsavedFile(spec);
    		addUnsavedFile(spec);
    	}
    	
    	queue.remove(filePath);
    }

    /**
     * Process all deferred files.
     */
    public synchronized void processAllDeferredUpdates()
    {
        processDeferredUpdates(null);
    }
    
    protected boolean fDeferIncluders;
    protected Set<String> fDeferredIncluders;
    
    protected void deferIncluders()
    {
        fDeferIncluders = true;
        fDeferredIncluders.clear();
    }
    
    protected void processDeferredIncluders()
    {
        assert(CMFactoryInternal.hasLockObject());
        Set<String> allIncluders = fIncludeMap.getAllIncluders(fDeferredIncluders, false);

        fDeferIncluders = false;
        
        fDeferredIncluders.clear();
        reparseIncluders(allIncluders);
    }
    
    protected void clearDeferredIncluders()
    {
        fDeferIncluders = false;
        fDeferredIncluders.clear();
    }
    
    protected void reparseIncluders(Set<String> allIncluders)
    {
        // This is needed so that each time through here, during the beforeDelete/afterDeleteNode
        // calls, we don't actually end up reparsing other files that are included by something
        // else.
        deferIncluders();
        
        // To ensure that all the information is correctly refreshed, we call back into all the listeners
        // that a node add/delete is being performed.  This will trigger the various references etc to
        // remove themselves and be reparsed.
        
        // 1. First remove all the things.
        Iterator<String> includersIterator = allIncluders.iterator();
        while (includersIterator.hasNext())
        {
            String includerPath = includersIterator.next();
            IFileSpecification includerSpec = new FileSpecification(includerPath);
            FileNode includerNode = findFileNode(includerSpec);
            if (includerNode != null)
            {                    
                IDefinition[] topLevelDefinitions = includerNode.getAllTopLevelDefinitions(false, true);                
                beforeDeleteNode(includerNode, topLevelDefinitions);
                afterDeleteNode(includerNode, topLevelDefinitions);
            }
        }
        
        // 2. Now add back stuff.  We have to do this in two phases and not interleave the deletes
        // and additions as there may be slicing effects for parts of the same include file.
        includersIterator = allIncluders.iterator();
        while (includersIterator.hasNext())
        {
            String includerPath = includersIterator.next();
            IFileSpecification includerSpec = new FileSpecification(includerPath);
		    FileNode includerNode = findFileNode(includerSpec);
		    if (includerNode != null)
            {
		        IDefinition[] topLevelDefinitions = includerNode.getAllTopLevelDefinitions(false, true);                
		        beforeAddNode(includerNode, topLevelDefinitions);
		        afterAddNode(includerNode, topLevelDefinitions);
            }
        }
        
        clearDeferredIncluders();
    }
    
    protected void reparseIncludersOfFile(IFileSpecification spec)
    {
        if (fDeferIncluders)
        {
            Set<String> includers = fIncludeMap.getIncluders(spec.getPath());
            fDeferredIncluders.addAll(includers);
        }
        else
        {
            Set<String> allIncluders = fIncludeMap.getAllIncluders(spec.getPath(), true);
            reparseIncluders(allIncluders);
        }
    }
    
    /**
     * The following functions deal with a project's indices
     */

    private Map<String, IIndex> fIndices;
    public IIndex[] getIndices()
    {
        return (IIndex[])fIndices.values().toArray(new IIndex[0]);
    }

    public synchronized IIndex getIndex(String indexID)
    {
        return fIndices.get(indexID);
    }   
    
    /**
     * Creates one index per registered index factory.
     */
    protected void buildIndices()
    {
        fIndices = new HashMap<String, IIndex>();
        IIndexFactory[] factories = CMFactoryInternal.getIndexRegistry().getFactories();
        for (int index = 0; index < factories.length; index++)
        {
            IIndex ind = factories[index].createIndex(this);
            fIndices.put(ind.getIndexID(), ind);
        }
    }
    
    /*
     * Application Root maintenance functions
     */
    protected IASNode fApplicationRoot;
    
    public IASNode getApplicationRoot()
    {
        assert(CMFactoryInternal.hasLockObject());
        return fApplicationRoot;
    }
    
    public void setApplicationRoot(IASNode root)
    {
        fApplicationRoot = root;
    }

    protected void checkForApplicationRootRemove(IASNode baseNode)
    {
        // Verify that the root node is part of the removed node
        IASNode current = getApplicationRoot();
        
        if (current == null || baseNode == null)
            return;
        
        while (current != null && current != baseNode)
            current = current.getParent();
        
        if (current == baseNode)
            setApplicationRoot(null);
    }
    
    protected boolean checkForApplicationRootAdd(IASNode baseNode)
    {
        if (baseNode instanceof IFileNode)
        {
            Path path = new Path(((IFileNode)baseNode).getPath());
            if (path.getFileExtension().compareTo("swc") == 0)
                return false;   // swc files can't contain application roots.
            
            // Check first to see if the file name could match an application root.
            if ( fSpec.getApplicationRootName() != null &&
                path.removeFileExtension().lastSegment().compareTo(fSpec.getApplicationRootName()) != 0)
                return false;                
        }

        IASNode appRoot = getApplicationRoot();
        
        if (appRoot == null && baseNode != null)
        {
            String appRootName = fSpec != null ? 
                    fSpec.getApplicationRootName() : "";
            
            int childCount = baseNode.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                IASNode child = baseNode.getChild(i);
                
                if (child instanceof ClassNode)
                {
                    if (((ClassNode)child).getQualifiedName().equals(appRootName))
                    {
                        setApplicationRoot(child);
                        return true;
                    }
                }
                else if (child instanceof PackageNode)
                {
                    if (checkForApplicationRootAdd(((PackageNode)child).getContents()))
                        return true;
                }
            }
        }
        
        return false;
    }
    
    /*
     * Manifest support functions
     */
    protected XMLNamespaceManifestAggregator fManifestMap;

    public void setManifests(IXMLNamespaceManifestPath[] manifestPaths)
    {
    	assert (CMFactoryInternal.hasLockObject());

        // Create a new empty aggregator from the last one
        fManifestMap = new XMLNamespaceManifestAggregator();
        
        // Now, adding is easy.
        for (int i = 0; i < manifestPaths.length; i++)
        {
            IXMLNamespaceManifestPath namespace = manifestPaths[i];

            XMLNamespaceManifest manifest = CMFactoryInternal.getXMLNamespaceManifestManager().addManifest(namespace);
            if (manifest != null)
                fManifestMap.addManifestKey(manifest.getHashKey());
        }
    }
    
    public boolean hasManifest(IXMLNamespaceManifestPath path)
    {
    	assert(CMFactoryInternal.hasLockObject());

    	return fManifestMap.hasManifest(path);
    }
    
    public IXMLNamespaceManifestPath[] getManifestPaths()
    {
    	assert(CMFactoryInternal.hasLockObject());

    	XMLNamespaceManifest[] paths = fManifestMap.getPaths();
    	
    	HashSet<String> restrictSet = new HashSet<String>(paths.length);
    	ArrayList<IXMLNamespaceManifestPath> mPaths = new ArrayList<IXMLNamespaceManifestPath>();
    	
        for (int i = 0; i < paths.length; i++)
        {
        	if (paths[i].hasExplicitManifest() == false) continue;
        	
        	String sourcePath = paths[i].getSourcePath();
        	if (sourcePath == null || sourcePath.length() <= 0)
        		continue;
        	
        	if (restrictSet.contains(sourcePath)) continue;
        	
        	mPaths.add(new XMLNamespaceManifestPath(sourcePath, paths[i].getNamespace()));
        }
        
        return (IXMLNamespaceManifestPath[])mPaths.toArray(new IXMLNamespaceManifestPath[0]);
    }

    public String resolveUsingManifests(XMLName tagName)
    {
        assert(CMFactoryInternal.hasLockObject());
        return fManifestMap.resolve(tagName);
    }
    
    public List<XMLName> resolveUsingManifests(String className)
    {
        assert(CMFactoryInternal.hasLockObject());
        return fManifestMap.resolve(className);
    }
    
    /**
     * This function performs the parse of the file but does not handle overwriting the live copy
     * in the cache.
     */
    protected static ResourceHandlerManager.ParseResult parseFile(ProjectUnitNode projectUnit, IFileSpecification spec, long newTimeStamp, boolean isSaved, boolean isInclude)
    {
        FileNode newFile = null;
        ResourceHandlerManager.ParseResult result = null;

        try
        {
            Project project = null;
            if(projectUnit != null && projectUnit.getParent() instanceof ProjectRootNode)
            {
                project = ((ProjectRootNode)projectUnit.getParent()).getProject();
            }
            
            result = CMFactoryInternal.getResourceHandlerManager().parseFile(spec, isSaved, project);
            // note - we don't check here if the file has changed by any IFileListeners.  This is ok.
            if (result != null && result.getNode() != null && result.getNode() instanceof FileNode)
            {            	
                newFile = (FileNode)result.getNode();
            }
        }
        catch (Exception e)
        {
            CMFactoryInternal.getWorkspace().log("Parsing error", e);
        }
        
        // Only stamp the file if it was parsed.
        if (newFile != null)
            newFile.setFileTimeStamp(newTimeStamp);
        
        return result;
    }
    
    public ProjectUnitNode getLiveTreeBaseNode(String filePath)
    {
        processDeferredUpdates(filePath);
        return fLiveProjectRoot.getLocalFiles();
    }

    public FileNode findFileNode(IFileSpecification fileSpec)
    {
        return findFileNode(fileSpec, true);
    }

    private FileNode findFileNode(IFileSpecification fileSpec, boolean rebuild)
    {
    	assert (CMFactoryInternal.hasLockObject());
        if (fileSpec instanceof BaseFileSpecification)
        {
            ProjectUnitNode projectUnitForFile = ((BaseFileSpecification)fileSpec).getProjectUnitForFile(this, false);
        	
            if(projectUnitForFile != null)
            {
                IFileNode fileNode = projectUnitForFile.findFileNode(fileSpec.getPath());
                if (fileNode instanceof FileNode && ((FileNode)fileNode).isComplete() == false && rebuild)
                {
                    // This will cause a sync of the file to occur if it's not completed and second-chance it.
                    // We need to remove and re-add because the configuration state may have changed
                    // since its last include
                    CMFactoryInternal.getManager().fileRemoved(fileSpec);
                    CMFactoryInternal.getManager().fileChanged(fileSpec);

                    return findFileNode(fileSpec, false);   // Retry.
                }
                
                return (FileNode)fileNode;
            }
        }

        return null;
    }

    /**
     * Search for a file node by an absolute file system path.
     * 
     * First searches in Project files only.
     * If that search fails and includeClasspath is set, searches
     * through the file specification's project unit.
     * 
     * @param path The absolute file system path
     * @return The file node for this file if found, else null
     */
    public IFileNode findFileNodeInProject(IPath path, boolean includeClasspath)
    {
    	IFileNode fileNode = findFileNodeInProject(path);
    	
    	if (fileNode == null && includeClasspath)
    	{
    		return findFileNode(new FileSpecification(path.toOSString()));
    	}
    	
    	return fileNode;
    	
    }
    
    /**
     * This function looks for a file node only within the current project.
     * @param filePath
     * @return
     */
    public IFileNode findFileNodeInProject(IPath filePath)
    {
        assert(CMFactoryInternal.hasLockObject());
        
        if (filePath == null)
            return null;

        IFileNode fileNode = null;
        
        // First check the main project
    	String filePathString = filePath.toOSString();
		fileNode = this.getLiveTreeBaseNode(filePathString).findFileNode(filePathString);

        // If we have included the filePath specified into the project, then it should have been
        // handled by the call above. Otherwise, local units should be consulted.
        if (fileNode == null)
        {
            ProjectSource[] sources = fSpec.getSourcePathSources();
            if (sources != null)
            {
                for (int i = 0; i < sources.length; i++)
                {
                    if (sources[i].containsPath(filePath))
                    {
                        FileSpecification fileSpec = new FileSpecification(filePath.toOSString());
                        ProjectUnitNode projectUnitForFile = fileSpec.getProjectUnitForFile(this, false);
                        if(projectUnitForFile != null)
                        {
                            fileNode = projectUnitForFile.findFileNode(filePathString);
                            if (fileNode instanceof FileNode && ((FileNode)fileNode).isComplete() == false)
                            {
		                        CMFactoryInternal.getManager().fileRemoved(fileSpec);
		                        CMFactoryInternal.getManager().fileChanged(fileSpec);
		                        
		                        // try again
		                        fileNode = projectUnitForFile.findFileNode(filePathString);
                            }
                        }
                    }
                }
            }
        }
        
        return fileNode;
    }
    
    /**
     * Returns information about a selected IDefinition.
     * @param definition
     * @return
     */
    public IDefinitionInformation[] getDefinitionInformation(IDefinition definition)
    {
        return fDefinitionsGateway.getDefinitionInformation(definition);
    }
    
    public boolean isActiveDefinition(IDefinition def)
    {
        return fDefinitionsGateway.isActiveDefinition(def);
    }

    public ProjectUnitNode[] getProjectUnitsForFile(IPath absolutePath, boolean includeClassAndLibPaths)
    {
    	// Given the project root, see if the file is in any of the contained units.
    	HashSet<ProjectUnitNode> projectUnits = new HashSet<ProjectUnitNode>();
    	
    	BaseProjectRootNode projectRootForFile = null;
    	
        BaseProject projectForFile = this;
        FileSpecification fileSpec = new FileSpecification(absolutePath.toOSString());
        if (fileSpec.isShared(this))
        {
        	projectForFile = CMFactoryInternal.getManager().getSharedProject();
        }
        
        if (projectForFile != null)
        {
        	IProjectRootNode temp = projectForFile.getTreeBaseNode();
        	if (temp instanceof BaseProjectRootNode)
        	{
        		projectRootForFile = (BaseProjectRootNode)temp;
        	}
        }
    	if (projectRootForFile != null)
    	{
            // Let's see if we have a source path entry we can find
            List<ProjectSource> allMatchingSources = fSpec.getSources(absolutePath, includeClassAndLibPaths);

            int size = allMatchingSources.size();

            for (int i = 0; i < size; i++)
            {
            	// We may do this inside of locks, we thus want to guarantee the creation of the unit.
            	projectUnits.add(projectRootForFile.getOrAddUnit(allMatchingSources.get(i)));
            }    		    		
    	}

    	return (ProjectUnitNode[])projectUnits.toArray(new ProjectUnitNode[projectUnits.size()]);
    }

    public ProjectUnitNode getLocalUnit(IFileSpecification spec)
    {
		ProjectSource[] projectSources = fSpec.getSourcePathSources();
		for (int i = 0; i < projectSources.length; i++)
		{
			if (projectSources[i].containsPath(new Path(spec.getPath())))
			{
				return (ProjectUnitNode)fProjectRoot.getOrAddUnit(projectSources[i]);
			}
		}
		return null;
    }

    protected boolean containedInLocalUnit(IFileSpecification spec)
    {
		ProjectSource[] projectSources = fSpec.getSourcePathSources();
		for (int i = 0; i < projectSources.length; i++)
		{
			if (projectSources[i].containsPath(new Path(spec.getPath())))
				return true;
		}
		
		return false;    	
    }

    public void clearTransientIndices()
    {
        Iterator<String> it = fIndices.keySet().iterator();
        while (it.hasNext())
        {
            Object object = fIndices.get(it.next());
            
            if (object instanceof TransientIndex)
            {
                ((TransientIndex)object).reset();
            }
        }
    }
    
    protected ArrayList<IProjectListener> fListeners; 
    protected ArrayList<IIndexableFileListener> fIndexerListeners; 
    
    protected DefinitionsGateway fDefinitionsGateway;
    
    protected ProjectRootNode fLiveProjectRoot;
    
    protected HashMap<String, IFileSpecification> fDeferredFiles;
    volatile boolean fInProcessDeferrals;
    
    protected IncludeMap fIncludeMap;
    
}
