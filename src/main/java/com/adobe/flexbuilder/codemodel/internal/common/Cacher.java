package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Simple class to write out and read in ICacheable objects.
 */
public class Cacher
{
    /**
     * The version number of the code model cache. A cache written with a different
     * version is discarded when it is read.
     */
    public static final double VERSION_NUMBER = 4.6;
    
    // Singleton utility class.
    private Cacher()
    {
        
    }
    
    public static Cacher getCacher()
    {
        if (fInstance == null)
        {
            fInstance = new Cacher();
        }
        
        return fInstance;
    }
    
    private static Cacher fInstance;
    
    /**
     * Reads the object's data from its cache file if it has not been read yet.
     * @param object the object to fill from its cache
     * @return whether the cache was read successfully
     */
    public boolean readFromCache(ICacheable object)
    {
        boolean succeeded = false;
        
        if (object.getTimestamp() == 0)
        {
            File projectCache = object.getCacheFile();
            if (projectCache != null && projectCache.exists() && projectCache.canRead())
            {
                object.setTimestamp(projectCache.lastModified());
                FileInputStream fios = null;
                ObjectInputStream ois = null;
                succeeded = true;
                
                try
                {
                    fios = new FileInputStream(projectCache);                
                    
                    if (object instanceof ITreeCacheable)
                    {
                        File stringCache = ((ITreeCacheable)object).getStringCacheFile();
                        
                        if (stringCache == null)
                        {
                            fios.close();
                            return succeeded;
                        }
                        
                        if (stringCache.exists() && stringCache.canRead())
                        {
                            ois = new CMObjectInputStream(new BufferedInputStream(fios), 
                                    new DataInputStream(new BufferedInputStream(new FileInputStream(stringCache))));
                        }
                    }
                    else
                    {
                        ois = new ObjectInputStream(new BufferedInputStream(fios));
                    }
                    object.readObjectData(ois);
                    
                    // if the version number differs from the current version
                    // then remove the cache file and reset the object so
                    // we get a fresh build.
                    if (object.getVersion() != VERSION_NUMBER)
                    {
                        deleteCache(object);
                        object.resetCache();
                        succeeded = false;
                    }
                    
                    object.setVersion(VERSION_NUMBER);
                }
                catch (FileNotFoundException e)
                {
                    object.setTimestamp(0);
                    succeeded = false;
                }
                catch (Exception e)
                {
                    object.setTimestamp(0);
                    object.setVersion(VERSION_NUMBER); // set to the new value so we don't keep trying to delete the cache.
                    deleteCache(object);
                    object.resetCache();
                    succeeded = false;
                }
                
                try
                {
                    if (ois != null)
                    {
                        ois.close();
                    }
                    
                    if (fios != null)
                    {
                        fios.close();
                    }
                }
                catch (IOException e)
                {
                    // we don't care if we had trouble cleaning up.
                }                
            }
        }
        
        return succeeded;
    }

    
    
    
    /**
     * Writes the object's data to its cache file if it is dirty.
     * @param object the object to write
     * @return whether the cache was written successfully
     */
    public boolean writeToCache(ICacheable object)
    {
        boolean succeeded = false;
        
        if (object.getIsDirty())
        {
            File projectCache = object.getCacheFile();
            if (projectCache != null)
            {
                File projectDirectory = projectCache.getParentFile();
                projectDirectory.mkdirs();
                
                OutputStream fos = null;
                ObjectOutputStream oos = null;
                succeeded = true;
    
                try
                {
                    if (!projectCache.exists())
                    {
                        projectCache.createNewFile();
                    }
                    
                    if (projectCache.canWrite())
                    {
                        fos = new BufferedOutputStream(new FileOutputStream(projectCache));
                        
                        if (object instanceof ITreeCacheable)
                        {
                            File stringCache = ((ITreeCacheable)object).getStringCacheFile();
                            
                            if (stringCache == null)
                            {
                                fos.close();
                                return false;
                            }
                            
                            if (!stringCache.exists())
                            {
                                stringCache.createNewFile();
                            }
                            
                            if (stringCache.canWrite())
                            {
                                oos = new CMObjectOutputStream(fos, stringCache);
                            }
                            else
                            {
                                fos.close();
                                return false;
                            }
                        }
                        else
                        {
                            oos = new ObjectOutputStream(fos);
                        }

                        object.setVersion(VERSION_NUMBER);
                        object.writeObjectData(oos);
                        object.setTimestamp(projectCache.lastModified());
                        
                        oos.flush();
                        fos.flush();
                    }
                    object.setIsDirty(false);
                }
                catch (Exception e)
                {
                    succeeded = false;
                }
                
                try
                {
                    if (oos != null)
                    {
                        oos.close();
                    }
                    
                    if (fos != null)
                    {
                        fos.close();
                    }
                }
                catch (IOException e)
                {
                    // We don't care if we had trouble cleaning up.
                }                 
            }
        }
        
        return succeeded;
    }
    
    /**
     * Delete the file that the object writes to.
     * @param object
     */
    public static void deleteCache(ICacheable object)
    {
        File cacheFile = object.getCacheFile();
        if (cacheFile != null)
        {
            if (cacheFile.exists())
            {
                cacheFile.delete();
            }
        }
    }
}
