/*
 * Keeps a persisted SwcCache of paths taken from SWC files, forwards path queries to it, and holds
 * an in-memory blacklist of SWC names. The constructor clears the cache, asks the shared Cacher to
 * restore this object, and creates an empty SwcCache if nothing was restored. Through the
 * ICacheable methods the Cacher exchanges the version number followed by the cache object, and
 * shutdown hands the object back to the Cacher for writing. The blacklist is not part of the
 * persisted data, since writeObjectData writes only the version and the cache.
 */
package com.adobe.flexbuilder.codemodel.internal.swc;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Cacher;
import com.adobe.flexbuilder.codemodel.internal.common.ICacheable;
import com.adobe.flexbuilder.codemodel.internal.project.IZipFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.swc.ISwcManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * SwcManager is responsible for maintaining the data for SWC files on the
 * system.
 */

public class SwcManager implements ISwcManager, ICacheable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Relative path that getCacheFile appends to the workspace state location.
     */
    private static final String PERSISTED_FILE_NAME = "SwcCache/swcPaths.cache";
    /**
     * Stays -1 until setVersion or readObjectData supplies a value.
     */
    private double fVersionNumber = -1;
    
    public void removeSwc(IPath aSwcPath){
    	fCache.removeSwc(aSwcPath);
    }

    public void updateSwc(IFileSpecification aFileSpecification, IZipFileSpecification aZipEntryFileSpecification) throws FileNotFoundException, IOException{
    	// Converts the file specification's path string to an IPath and passes the file's
    	// last-modified time to the cache along with the zip entry.
    	fCache.updateSwc(new Path(aFileSpecification.getPath()),aZipEntryFileSpecification,aFileSpecification.getLastModified());
    }

    /*
     * Returns the icon path for a class in the swc with the passed in path.
     * The icon name comes from the class's IconFile metadata, or defaults to
     * the class's short name with a .png extension.
     */
    public IPath getIconPath(IPath aSwcPath, IClass aClass){
    	// Default icon name is the short name plus ".png", e.g. short name "Button" gives
    	// "Button.png"; String.valueOf turns a null short name into "null.png".
    	String iconPath = new StringBuilder(String.valueOf(aClass.getShortName())).append(".png").toString(); 
    	
    	IMetaTag[] meta = aClass.getMetaTagsByName("IconFile");
    	// Only the first IconFile tag is used, and its "single" value replaces the default name.
    	if(meta.length > 0){
    		iconPath = meta[0].getValue("single");
    	}
    	
        // The cache is queried with the SWC path, the qualified class name and the chosen icon
        // file name.
        return fCache.getIconPath(aSwcPath, aClass.getQualifiedName(), iconPath);
    }

    public IPath getXMLPath(IPath aSwcPath, String aXMLFileName){
    	return fCache.getXMLPath(aSwcPath, aXMLFileName);
    }

    public IPath getPropertiesPath(IPath aSwcPath, String aPropertiesFileName){
    	return fCache.getPropertiesPath(aSwcPath, aPropertiesFileName);
    }

    public IPath getCSSPath(IPath aSwcPath, String aCSSFileName){
    	return fCache.getCSSPath(aSwcPath, aCSSFileName);
    }
    
    public IPath[] getSwfPathsForSwcsOnLibraryPath(IPath aSwcPath){

    	// The cache answers with path strings; each is wrapped in a Path at the same index, so an
    	// empty result gives an empty array.
    	String[] swfs = fCache.getSwfPathsForSwcsOnLibraryPath(aSwcPath);
    	IPath[] retVal = new IPath[swfs.length];
    	
    	for (int i = 0; i < swfs.length; i++)
    		retVal[i] = new Path(swfs[i]);
    	
    	return retVal;
    }
    
    public SwcManager(){
        // Nulling first lets the check below detect that the Cacher restored nothing, in which
        // case an empty cache is created.
        resetCache();
        Cacher.getCacher().readFromCache(this);
        if(fCache == null)
        	fCache = new SwcCache();
    }

    /**
     * Replaced wholesale by readObjectData when the Cacher restores saved state.
     */
    private SwcCache fCache;
    /**
     * Exact-string set of SWC names; its initializer runs before the constructor body even though
     * it is declared below it.
     */
    private HashSet<String> fSWCBlacklist = new HashSet<String>();

    public void addSWCToBlackList(String aSWCName){
    	fSWCBlacklist.add(aSWCName);
    }

    public boolean isSWCBlacklisted(String aSWCName){
    	return fSWCBlacklist.contains(aSWCName);
    }

    /* (non-Javadoc)
     * @see com.adobe.flexbuilder.codemodel.swc.ISwcManager#resetCache()
     */
    @Override
    public void resetCache(){
        // Leaves no cache in place; the constructor relies on this so its null check can tell
        // whether a restore happened.
        fCache = null;
    }

    /* (non-Javadoc)
     * @see com.adobe.flexbuilder.codemodel.swc.ISwcManager#shutdown()
     */
    @Override
    public void shutdown(){
        // Hands this object to the shared Cacher for writing.
        Cacher.getCacher().writeToCache(this);
    }
    

    /* ICacheable methods */

    /* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.common.ICacheable#getCacheFile()
	 */
	public File getCacheFile()
	{
        // The cache file is the state location plus "SwcCache/swcPaths.cache", converted to an
        // OS-specific path string.
        IPath path = CMFactoryInternal.getWorkspace().getStateLocation();                        
        path = path.append(PERSISTED_FILE_NAME);
        return new File(path.toOSString());
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.common.ICacheable#getIsDirty()
	 */
	public boolean getIsDirty() {
		// Always true, and setIsDirty ignores its argument, so the flag can never be cleared.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.common.ICacheable#setIsDirty(boolean)
	 */
	public void setIsDirty(boolean aDirty) {
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.common.ICacheable#getTimestamp()
	 */
	public long getTimestamp() {
		// The timestamp is fixed at 0; setTimestamp discards any value given.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.common.ICacheable#setTimestamp(long)
	 */
	public void setTimestamp(long aNewTimestamp) {
	}

    public double getVersion() {
        return fVersionNumber;
    }

    public void setVersion(double aNewVersion) {
        fVersionNumber = aNewVersion;
    }

    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
        // The write order (double, then the cache object) must match the read order in
        // readObjectData.
        anOutputStream.writeDouble(fVersionNumber);
        anOutputStream.writeObject(fCache);
    }

    public void readObjectData(ObjectInputStream anInputStream) throws Exception {
        // Reads in the same order writeObjectData wrote: version first, then the SwcCache.
        fVersionNumber = anInputStream.readDouble();
        fCache = (SwcCache)anInputStream.readObject();
    }
    /* end ICacheable methods */
    
    public IPath getSWCCacheLocation()
    {
        // The same "SwcCache" folder under the state location that holds the persisted cache file.
        IPath path = CMFactoryInternal.getWorkspace().getFileInStateLocation("SwcCache");                        
    	return path;
    }

}
