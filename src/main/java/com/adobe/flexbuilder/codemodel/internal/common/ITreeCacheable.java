package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.File;

public interface ITreeCacheable extends ICacheable
{
    /**
     * Get the File for the string cache.
     * @return stringCacheFile
     */
    File getStringCacheFile();
}
