package com.adobe.flexbuilder.codemodel.internal.swc;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.IZipFileSpecification;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Cache for SWC files. SWC files are currently managed using this cache instead 
 * of the Workspace Cache.
 */
public class SwcCache implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Location of the swc cache directory
	 */
	private String fSwcCacheLocation;
	
	/**
	 * Map from the lower-cased SWC path to its cached info
	 */
	private HashMap<String, CachedSwcInfo> fSwcPathToCachedSwcInfo;
	
	public SwcCache()
	{
		init();
	}
	
	private void init()
	{
		fSwcPathToCachedSwcInfo = new HashMap<String, CachedSwcInfo>();
		fSwcCacheLocation = CMFactoryInternal.getWorkspace().getStateLocation().append("SwcCache").toOSString().intern();
	}
	
	/**
	 * Return a cached SWC for the specified swc
	 */
	private CachedSwcInfo getCachedSwcInfo( IPath swcPath )
	{
		String lowerPath = swcPath.toString().toLowerCase();
		
		if (fSwcPathToCachedSwcInfo != null && fSwcPathToCachedSwcInfo.containsKey(lowerPath))
		{
			return fSwcPathToCachedSwcInfo.get(lowerPath);
		}
		
		return null;
	}
	
	/**
	 * Builds the cache directory name of a SWC from its last segment and the path's hash code
	 */
	private String mungePathName(IPath path)
	{
		StringBuilder buffer = new StringBuilder(String.valueOf(path.lastSegment()));
		int hash = path.hashCode();
		buffer.append(hash);
		
		return buffer.toString();
	}
	
	public void removeSwc(IPath swcPath)
    {
		fSwcPathToCachedSwcInfo.remove(swcPath.toString().toLowerCase());
    }
	
	/**
	 * Update the swc at the specified path.
	 * @param swcPath the swc that is being updated
	 * @param zipMap the map of the swc that is being updated
	 * @param modTime the modification time of the swc
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public void updateSwc(IPath swcPath, IZipFileSpecification zipMap, long modTime) throws FileNotFoundException, IOException
	{
		CachedSwcInfo cachedSwcInfo = getCachedSwcInfo( swcPath );
		
		if ( cachedSwcInfo == null || modTime > cachedSwcInfo.getModTime()  )
		{
			String lowerPath = swcPath.toString().toLowerCase();
			String mungedPath = mungePathName(swcPath);
			CachedSwcInfo cachedInfo = new CachedSwcInfo(swcPath,modTime,new Path(fSwcCacheLocation).append(mungedPath));
			cachedInfo.decompress(zipMap);
			fSwcPathToCachedSwcInfo.put(lowerPath,cachedInfo);
		}
	}

	/** 
	 * Return the list of SWFs for the specified path
	 * @param swcPath path of the swc to find information about.
	 */
	public String[] getSwfPathsForSwcsOnLibraryPath( IPath swcPath )
	{		
		
		String[] swfPaths = new String[0];
		CachedSwcInfo swcInfo = getCachedSwcInfo( swcPath );
		if ( swcInfo != null )
		{
			swfPaths = swcInfo.getDecompressedSwfs();
		}
		return swfPaths;
	}

	/**
	 * Return the path to the specified icon of a SWC
	 * @param swcPath the path of the swc
	 * @param qualifiedName the qualified name whose package holds the icon
	 * @param iconName the name of the icon to find
	 */
	public IPath getIconPath(IPath swcPath, String qualifiedName, String iconName)
	{
		IPath retVal = new Path(fSwcCacheLocation);
			
		String string = mungePathName(swcPath);
		retVal = retVal.append(string);
		IPath qName = new Path(qualifiedName.replace('.','/'));
		retVal = retVal.append(qName.removeLastSegments(1));
		retVal = retVal.append(iconName);
		
		return retVal;
	}
	
	/**
	 * Return a cached XMLPath for the specified item
	 * @param swcPath the swc to examine
	 * @param xmlFile the name of the file to find
	 */
	public IPath getXMLPath( IPath swcPath, String xmlFile )
	{
		IPath retVal = null;
		CachedSwcInfo swcInfo = getCachedSwcInfo( swcPath );
		
		if (swcInfo != null )
		{
			// determine if the specified XML file exists
			String[] decompressedXMLs = swcInfo.getDecompressedXMLs();
			if ( decompressedXMLs != null&& decompressedXMLs.length > 0 )
			{
				StringBuilder builder = new StringBuilder(fSwcCacheLocation);
				String string = mungePathName(swcPath);
				builder.append( '/' + string );
				builder.append( '/' + xmlFile);
				
				int index = Arrays.asList(decompressedXMLs).indexOf(new Path(builder.toString()).toString());
				if ( index >= 0 )
				{
					retVal = new Path(decompressedXMLs[index]);
				}
				return retVal;
			}
		}
		return retVal;
	}

	/**
	 * Return a cached properties path for the specified item
	 * @param swcPath the swc to examine
	 * @param propertiesFile the name of the file to find
	 */
	public IPath getPropertiesPath( IPath swcPath, String propertiesFile)
	{
		IPath retVal = null;
		CachedSwcInfo swcInfo = getCachedSwcInfo( swcPath );
		
		if (swcInfo != null )
		{
			// determine if the specified properties file exists
			String[] propertyFiles = swcInfo.getDecompressedPropertyFiles();
			if ( propertyFiles != null && propertyFiles.length >0)
			{
				StringBuilder builder = new StringBuilder(fSwcCacheLocation);
				String string = mungePathName(swcPath);
				builder.append( '/' + string );
				builder.append( '/' + propertiesFile);
				
				int index = Arrays.asList(propertyFiles).indexOf(new Path(builder.toString()).toString());
				if ( index>= 0 )
				{
					retVal = new Path(propertyFiles[index]);
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Return a cached CSS for the specified item.
	 * @param swcPath the swc to examine
	 * @param cssFile name of the css file to find
	 */
	public IPath getCSSPath( IPath swcPath, String cssFile )
	{
		IPath retVal = new Path(fSwcCacheLocation);
		String string = mungePathName(swcPath);
		retVal = retVal.append(string);
		retVal = retVal.append(cssFile);
		return retVal;
	}
	
	private void writeObject( ObjectOutputStream s ) throws IOException
	{
		s.writeInt(fSwcPathToCachedSwcInfo.size());
		Iterator<String> iterator = fSwcPathToCachedSwcInfo.keySet().iterator();
		while ( iterator.hasNext() )
		{
			String lowerPath = iterator.next();
			CachedSwcInfo cachedInfo = fSwcPathToCachedSwcInfo.get(lowerPath);
			s.writeUTF(lowerPath);
			s.writeObject(cachedInfo);
		}
	}
	
	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException
	{
		init();

		int count = s.readInt();
		
		for ( int i = 0; i < count; i++ )
		{
			String lowerPath = s.readUTF();
			CachedSwcInfo cachedSwcInfo = (CachedSwcInfo) s.readObject();
			fSwcPathToCachedSwcInfo.put(lowerPath, cachedSwcInfo);
		}
	}
}
