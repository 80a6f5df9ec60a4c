package com.adobe.flexbuilder.codemodel.swc;

import com.adobe.flexbuilder.codemodel.definitions.IClass;

import org.eclipse.core.runtime.IPath;

/**
 * SWC Manager helps retrieving SWC related resources
 *
 */
public interface ISwcManager
{  
	/**
     * Given the library path of a project, return the paths to each
     * SWF within each SWC on the library path.
     * 
     * @param includesPath The location of the project
     * @return The paths of the SWF within each SWC on the library path.
     */
    public abstract IPath[] getSwfPathsForSwcsOnLibraryPath(IPath includesPath);

    /**
     * @param swcPath The file system path to the icon's SWC
     * @param definition The class to retrieve the icon path for
     * @return The path to an icon for a definition, null if none exists
     */
    public abstract IPath getIconPath(IPath swcPath, IClass definition);
    
    /**
     * @param swcPath The file system path to the css's SWC
     * @return The path to an CSS file within a SWC
     */
    public abstract IPath getCSSPath(IPath swcPath, String asFileName);
    
    public abstract IPath getSWCCacheLocation();
    
    public abstract IPath getXMLPath(IPath swcPath, String mxmlFile);
    
    public abstract IPath getPropertiesPath(IPath swcPath, String locale);
    
    /**
     * Forgets the SWC cache held in memory.
     */
    public abstract void resetCache();
    
    /**
     * Writes the SWC cache to disk.
     */
    public abstract void shutdown();

}
