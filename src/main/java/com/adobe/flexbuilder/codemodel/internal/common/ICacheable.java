package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;

import java.io.File;

/**
 * This describes the public interface required for cachable objects. 
 */
public interface ICacheable extends ISerializable
{
    /**
     * Get the File for the cache.
     * 
     * @return cacheFile, or null if there is none.
     */
    File getCacheFile();
    
    /**
     * @return whether this object has been changed since last write
     */
    boolean getIsDirty();

    /**
     * @param dirty whether this object has been changed since last write
     */
    void setIsDirty(boolean dirty);
    
    /**
     * @return the timestamp of the cache that was read or written, 0 if none
     */
    long getTimestamp();
    
    /**
     * @param timestamp the timestamp of the cache
     */
    void setTimestamp(long timestamp);
    
    /**
     * Set the file version number of this object.
     * @param version
     */
    public void setVersion(double version);
    
    /**
     * 
     * @return the file version number of this object.
     */
    public double getVersion();
    
    /**
     * Completely truncate all cache data and return the object to a "just created" state.
     */
    public void resetCache();
}
