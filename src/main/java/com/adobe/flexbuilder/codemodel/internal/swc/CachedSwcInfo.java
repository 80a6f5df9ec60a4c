package com.adobe.flexbuilder.codemodel.internal.swc;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.IZipFileSpecification;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Object that represents SWC info while it's being cached.
 */
public class CachedSwcInfo implements Serializable
{
	/**
	 *	serial version id 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Path to the current SWC resource
	 */
    protected String fPath;
	
	/**
	 * Modification time of the previously cached resource.
	 */
    protected long fModTime;
    
    /**
     * List of element swfs that have been decompressed within the SWC.
     */
    protected String[] fDecompressedSwfs;
    
    /**
     *List of element icons that have been decompressed within the SWC 
     */
    protected String[] fDecompressedIcons;
    
    /**
     * List of element XML files that have been decompressed within the SWC
     */
    protected String[] fDecompressedXMLFiles;
    
    /**
     * List of element properties files that have been decompressed.
     */
    protected String[] fDecompressedPropertiesFiles;
    
    /**
     *Path to the location of any cached resources.
     */
    protected String fCacheLocation;
    
    /**
     * Constructor
     * @param resourcePath Path to the current SWC resource
     * @param modTime Modification time of the previously cached resource.
     * @param cacheLocation Path to the location of any cached resources.
     */
    public CachedSwcInfo ( IPath resourcePath, long modTime, IPath cacheLocation )
    {

    	fPath = resourcePath.toOSString();
    	fModTime = modTime;
    	fCacheLocation = cacheLocation.toOSString().intern();
   }
    
    /**
     * @return List of element swfs that have been decompressed within the SWC.
     */
    public String[] getDecompressedSwfs()
    {
    	return fDecompressedSwfs;
    }
    
    /**
     * @return List of element XML files that have been decompressed within the SWC
     */
    public String[] getDecompressedXMLs()
    {
    	return fDecompressedXMLFiles;
    }
    
    /**
     * @return List of element properties files that have been decompressed.
     */
    public String[] getDecompressedPropertyFiles()
    {
    	return fDecompressedPropertiesFiles;
    }

    
    /**
     * 
     * @return Modification time of the previously cached resource.
     * (used to determine if SWC resource has changed)
     */
    protected long getModTime()
    {
    	return fModTime;
    }
    
    /**
     * Method to decompress the element of a SWC resource. 
     *     This will include deleting any previous SWF/PNGs for this resource and regenerating it with a 
     *     new one. 
     *     
     * @param zipSpec The IZipFileSpecification that represents the SWC items
     */
    public void decompress(IZipFileSpecification zipSpec)
    {     
    	ArrayList<String> decompressedSwfs = new ArrayList<String>();
    	ArrayList<String> decompressedIcons = new ArrayList<String>();
    	ArrayList<String> decompressedXML = new ArrayList<String>();
    	ArrayList<String> decompressedProperties = new ArrayList<String>();
    	
    	Path path = new Path(fPath);
    	String fileName = path.segment(path.segmentCount()-1);

        // Iterate over the entries of the SWC.
        for (Iterator<String> it = zipSpec.getEntries(); it.hasNext();)     
        {
        	String nextElement = it.next();
        	
            // SWF
        	if (nextElement.lastIndexOf(".swf") != -1 && CMFactoryInternal.getSwcManager().isSWCBlacklisted(fileName) == false ) 
            {
        		//Trouble decompressing
            	try
            	{
            		decompressElement(decompressedSwfs, zipSpec, nextElement);            		
            	}
            	catch ( Exception ex )
            	{
            		CMFactoryInternal.getWorkspace().warn("Could not decompress SWF element",ex);					
            	}
            }
        	// Icon
            else if (nextElement.lastIndexOf(".png") != -1 || 
            		nextElement.lastIndexOf(".gif") != -1 || 
            		nextElement.lastIndexOf(".jpg") != -1  
            )               
            {	
        		//Trouble decompressing
            	try
            	{
            		decompressElement(decompressedIcons, zipSpec,  nextElement);
            	}
            	catch(Exception ex)
            	{
            		CMFactoryInternal.getWorkspace().warn("Could not decompress icon element",ex);
            	}
            }
            else if(nextElement.lastIndexOf("metadata.xml") != -1)
            {
            	try
            	{
            		decompressElement(decompressedXML, zipSpec,  nextElement);
            	}
            	catch(Exception ex)
            	{
            		CMFactoryInternal.getWorkspace().warn("Could not decompress xml element",ex);
            	}
            }
            else if(nextElement.lastIndexOf("metadata.properties") != -1)
            {
            	try
            	{
            		decompressElement(decompressedProperties, zipSpec,  nextElement);
            	}
            	catch(Exception ex)
            	{
            		CMFactoryInternal.getWorkspace().warn("Could not decompress properties element",ex);
            	}
            }
            else if (nextElement.lastIndexOf(".css") != -1)
            {
            	try
            	{
            		decompressElement( new ArrayList<String>(0), zipSpec,  nextElement);
            	}
            	catch ( Exception ex)
            	{
            		CMFactoryInternal.getWorkspace().warn("Could not decompress CSS element",ex);
            	}
            }
            
        }
        
    	this.fDecompressedSwfs = decompressedSwfs.toArray(new String[0]);
    	this.fDecompressedIcons = decompressedIcons.toArray(new String[0]);
    	this.fDecompressedXMLFiles = decompressedXML.toArray(new String[0]);
    	this.fDecompressedPropertiesFiles = decompressedProperties.toArray(new String[0]);
    }
    
    /**
     * Decompresses a single element of the SWC and stores it under fCacheLocation.
	 * @param store list that receives the path of the decompressed file
	 * @param zipSpec the IZipFileSpecification that represents the SWC items
	 * @param name name of the element to decompress
	 * @throws IOException 
	 * @throws FileNotFoundException 
     */
    private void decompressElement(ArrayList<String> store, IZipFileSpecification zipSpec, String name) throws IOException, FileNotFoundException
    {
		String outputSwfPath = new Path(fCacheLocation).append(name).toString();
		File outputFile = new File(outputSwfPath);
		File outputDir = new File(fCacheLocation.toString());
		if(!isInsideDirectory(outputFile, outputDir))
		{
			throw new IOException("Element lies outside the cache location: " + name);
		}
		if(outputFile.exists()) { outputFile.delete(); }

		makeOutputDir(outputFile, outputDir); // Try to make the file.
		
		// second attempt when the file could not be created together with the cache directory
		if(!outputFile.exists())
		{
			if(!outputFile.getParent().equals(outputDir.getPath()))
			{
				File temp = new File(outputFile.getParent());
				temp.mkdirs(); // Try to make the parent directories.
			}
			
			makeOutputDir(outputFile, outputDir); // Try to make the file.
			
			if(!outputFile.exists())
			{
				outputFile.createNewFile();
			}
		}

		if( outputDir.isDirectory() && outputDir.exists() && outputFile.exists() )
		{
			FileOutputStream fos = new FileOutputStream(outputSwfPath);

			InputStream entry = zipSpec.getEntryStream(name);
			InputStream stream = new BufferedInputStream(entry);
			int bufferSize = 2048;
			byte data[] = new byte[bufferSize];


			BufferedOutputStream dest = new BufferedOutputStream(fos, bufferSize);
			int countBytesRead = -1;
			while ((countBytesRead = stream.read(data, 0, bufferSize)) != -1) 
			{
				dest.write(data, 0, countBytesRead);
			}

			store.add(outputSwfPath);
			
			dest.flush();
			dest.close();
			fos.flush();
			fos.close();
			entry.close();
			stream.close();
		}
		else
		{
			Exception ex = new Exception("Could not decompress SWC elements");
			CMFactoryInternal.getWorkspace().log(ex.getMessage(), ex);
		}
    }
    
    private static boolean isInsideDirectory( File file, File dir ) throws IOException
    {
    	String dirPath = dir.getCanonicalPath();
    	String filePath = file.getCanonicalPath();
    	String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    	return filePath.startsWith(prefix);
    }
    
    private void makeOutputDir( File outputFile, File outputDir ) throws IOException
    {
		if(outputDir.mkdirs()) // Try to make the directory.
		{
			if(!outputFile.getParent().equals(outputDir.getPath()))
			{
				File temp = new File(outputFile.getParent());
				temp.mkdirs(); // Try to make the parent directories.
			}

			outputFile.createNewFile();
		}
    }
    
    private void writeObject( ObjectOutputStream s ) throws IOException
    {
    	s.writeUTF(this.fPath);
    	s.writeLong(this.fModTime);
    	s.writeInt(fDecompressedSwfs.length);
    	for ( int i = 0; i < fDecompressedSwfs.length; i++ )
    	{
    		s.writeUTF( fDecompressedSwfs[i]);
    	}
    	
    	s.writeInt(fDecompressedIcons.length);
    	for ( int i = 0; i < fDecompressedIcons.length; i++ )
    	{
    		s.writeUTF( fDecompressedIcons[i]);
    	}

    	s.writeInt(fDecompressedXMLFiles.length);
    	for ( int i = 0; i < fDecompressedXMLFiles.length; i++ )
    	{
    		s.writeUTF( fDecompressedXMLFiles[i]);
    	}
    	
    	s.writeInt(fDecompressedPropertiesFiles.length);
    	for ( int i = 0; i < fDecompressedPropertiesFiles.length; i++ )
    	{
    		s.writeUTF( fDecompressedPropertiesFiles[i]);
    	}

    	s.writeUTF(fCacheLocation);
    }
 
    private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException
    {
    	fPath = s.readUTF();
    	fModTime = s.readLong();
    	int count = s.readInt();
    	fDecompressedSwfs = new String[count];
    	for ( int i = 0; i < count; i++ )
    	{
    		fDecompressedSwfs[i] = s.readUTF();
    	}

    	count = s.readInt();
    	fDecompressedIcons = new String[count];
    	for ( int i = 0; i < count; i++ )
    	{
    		fDecompressedIcons[i] = s.readUTF();
    	}

    	
    	count = s.readInt();
    	fDecompressedXMLFiles = new String[count];
    	for ( int i = 0; i < count; i++ )
    	{
    		fDecompressedXMLFiles[i] = s.readUTF();
    	}
    	
    	count = s.readInt();
    	fDecompressedPropertiesFiles = new String[count];
    	for ( int i = 0; i < count; i++ )
    	{
    		fDecompressedPropertiesFiles[i] = s.readUTF();
    	}
    	
    	fCacheLocation = s.readUTF();
    }
}
