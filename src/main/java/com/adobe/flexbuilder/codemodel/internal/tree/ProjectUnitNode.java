package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Cacher;
import com.adobe.flexbuilder.codemodel.internal.common.ITreeCacheable;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectSource;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* Holds all the definitions for a given project / library and the 
* filenodes of it's children
* can be read/written from a cache
*  
*/
public class ProjectUnitNode extends ContainerNode implements ITreeCacheable 
{
    // LRU cache of (file) nodes
    private class LRUCache extends LinkedHashMap<String, NodeBase>
    {
		private static final long serialVersionUID = 6725046111735378002L;

		// above this size, complete file nodes are decimated instead of evicted
		private static final int MAX_ENTRIES = 128;
        
        private LRUCache() 
        {
            super(MAX_ENTRIES, .75f, true);
        }
        
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, NodeBase> eldest)
        {
            if (size() > MAX_ENTRIES)
            {
                if (((FileNode)eldest.getValue()).isComplete() == true)
                {
                    ((FileNode)eldest.getValue()).decimate();
                    // access the entry so it is moved to the end of the access order
                    get(eldest.getKey());
                }
            }
            return false;
        }
    }
    
    // whether this project unit is read from and written to the cache
    private boolean fShouldCache;
    
    // the source's location of the project unit
    private ProjectSource fSource;
    
    // mapping of file-nodes by full path -> FileNode
    protected Map<String, NodeBase> fFileIndex;

    // the time of the last cache/parse of this project unit - 0 if no cache
    protected long fTimeStamp;
    
    // the version that wrote this cache.
    // if version = -1 the result wasn't written yet.
    private double fVersionNumber          = -1;
    
    protected boolean fIsDirty; 
	
    /**
     * defines the location of the owner of this project unit. 
     * The given source will be used to find the cache location.
     * 
     * @param aSource    The source to find the cache location
     * @param shouldCache    When set to false the cache is neither read nor written
     */
    public ProjectUnitNode(ProjectSource aSource, boolean shouldCache)
    {
    	fSource = aSource;
        fFileIndex = Collections.synchronizedMap(new LRUCache());
        fTimeStamp = 0;        
        fShouldCache = shouldCache;
        
        if (fShouldCache)
        {
            Cacher.getCacher().readFromCache(this);
        }
    }

    
    public void resetCache()
    {
    	fTimeStamp = 0;
    	removeAllChildren();
    }
    
    public ProjectSource getSource()
    {
    	return fSource;
    }
    
    @Override
    protected void addChild(NodeBase child)
    {
    	if (child instanceof IFileNode)
    	{
    		fFileIndex.put(((IFileNode)child).getPath(), child);
    	}
    	super.addChild(child);
    }
    
    @Override
    protected void removeChild(NodeBase child)
    {
    	if (child instanceof IFileNode)
    	{
    		fFileIndex.remove(((IFileNode)child).getPath());
    	}
    	super.removeChild(child);
    }

    @Override
    public void removeAllChildren()
    {
    	fFileIndex.clear();
    	super.removeAllChildren();
    }
    
    /**
     * adds a fileNode to the projectUnit
     * short-circuits if fileNode already is present
     */
    public void addFile(FileNode fileNode)
    {
        if (findFileNode(fileNode.getPath()) == null)
        {
        	addChild(fileNode);
        }
        fileNode.addedToProject(this);
    }
    
    /**
     * remove a fileNode from the projectUnit
     * @param sPathName - The path of the IFileNode to remove
     */
    public void removeFile(String sPathName)
    {
    	IFileNode fileNode = findFileNode(sPathName);
    	
    	if (fileNode != null)
    	{
	        removeChild((NodeBase) fileNode);
    	}
    }

    public void removeFile(IFileNode oldFileNode)
    {
    	removeFile(oldFileNode.getPath());
    }
    
    /**
     * get the fileNode represented by a specific path
     * @param sPathName - The path of the IFileNode to find
     */
    public IFileNode findFileNode(String sPathName)
	{
    	return (IFileNode)fFileIndex.get(sPathName);
	}
    
    /**
     * Returns the cache file of this project unit.
     * requires an exclusive lock on the workspace
     */
    public File getCacheFile()
    {
    	assert CMFactoryInternal.hasLockObject();
    	String cachePath = CMFactoryInternal.getProjectUnitCacheManager().getOrAddCachePath(fSource);
    	
    	return CMFactoryInternal.getWorkspace().getFileInStateLocation("projects/projectUnits/" + cachePath + ".cache").toFile();
    }
    
    public File getStringCacheFile()
    {
    	String cachePath = CMFactoryInternal.getProjectUnitCacheManager().getOrAddCachePath(fSource);
    	
    	return CMFactoryInternal.getWorkspace().getFileInStateLocation("projects/projectUnits/" + cachePath + ".s_cache").toFile();
    }

    
    /**
     * indicates whether this projectUnit was marked dirty
     * @return true if the projectUnit is marked dirty
     */
    public boolean getIsDirty()
    {
    	return fIsDirty;
    }

    public void setIsDirty(boolean isDirty)
    {
    	fIsDirty = isDirty;
    }
    
    /**
     * Returns the timestamp of this project unit
     * @return the last timestamp of the projectunit
     */
    public long getTimestamp()
    {
        return fTimeStamp;
    }
    
    /**
     * set the timestamp of this project unit
     * @param newstamp the timstamp to set
     */
    public void setTimestamp(long newstamp)
    {
        fTimeStamp = newstamp;        
    }
    
    /**
     * Returns the version that wrote this file to the cache
     * @return the current version stamp
     */
    public double getVersion()
    {
        return fVersionNumber;
    }
    
    /**
     * Sets the version number of this projectunit.
     * @param newver the version to set to
     */
    public void setVersion(double newver)
    {
        fVersionNumber = newver;
    }
    
    
    /**
     * Removes every file node whose file does not exist on disk anymore.
     * 
     * @return           true if any files were removed, else false
     */
    protected boolean removeObsoleteFiles()
    {
    	ArrayList<String> pathsToRemove = new ArrayList<String>();
    	
    	// collect the files to be removed
    	for (int i = 0; i < this.getChildCount(); i++)
    	{
    		if (this.getChild(i) instanceof FileNode)
    		{
    			FileNode fileNode = (FileNode)this.getChild(i);
	            File file = new File(fileNode.getPath());
	            if (!file.exists())
	            {
	            	// ProjectUnit file does not exist anymore
	            	pathsToRemove.add(fileNode.getPath());
	            }
    		}
        }
    	
    	// remove the collected files
        for (int i = 0; i < pathsToRemove.size(); i++)
        {
        	this.removeFile(pathsToRemove.get(i));
        }
    	       
        if (pathsToRemove.size() > 0)
        {
        	return true;
        }
        else 
        {
            return false;
        }
    }
    



	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
	{
        anOutputStream.writeDouble(fVersionNumber);
 
        List<Class<? extends IFileNode>> nodes = Serializer.getSerializer().getFileNodes();
        Iterator<Class<? extends IFileNode>> it = nodes.iterator();
        while (it.hasNext())
        {
        	writeChildren(it.next(), anOutputStream);
        }
	}



	public void readObjectData(ObjectInputStream anInputStream) throws Exception 
	{
		fVersionNumber = anInputStream.readDouble();
        
        List<Class<? extends IFileNode>> nodes = Serializer.getSerializer().getFileNodes();
        Iterator<Class<? extends IFileNode>> it = nodes.iterator();
        while (it.hasNext())
        {
        	readChildren(it.next(), anInputStream);
        }
        
        for (int i = 0; i < this.getChildCount(); i++)
		{
		    FileNode fileNode = (FileNode)this.getChild(i);
		    fileNode.setParent(this);
		}
        
	}



	public void close()
	{
		if (fShouldCache)
        {
            Cacher.getCacher().writeToCache(this);
        }
	}
	
	/*
	 * Shared and external project roots resolve to their current project root
	 */
	@Override
	public IASNode getParent()
	{
		IASNode parent = super.getParent();
		
		if (parent instanceof SharedProjectRootNode)
		{
			return ((SharedProjectRootNode)parent).getCurrentProjectRoot();
		}
		else if (parent instanceof ExternalProjectRootNode)
		{
			return ((ExternalProjectRootNode)parent).getCurrentProjectRoot();
		}
		return parent;
	}
	

	@Override
    public String toString()
    {
    	return this.getNodeKind() + ": " + this.fSource.getPath();
    }    
}
