package com.adobe.flexbuilder.codemodel.internal.project;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipFileSpecification implements IZipFileSpecification
{
    private ZipFile fZipFile;
    private long fLastModified;
    private String fPath;
    
    private class IteratorImplementation implements Iterator<String>
    {
        private Enumeration<? extends ZipEntry> fEnumeration;
        
        public IteratorImplementation()
        {
            fEnumeration = fZipFile.entries();
        }
        
        public void remove()
        {
            
        }
        
        public String next()
        {
            ZipEntry zipEntry = fEnumeration.nextElement();
            return zipEntry.getName();
        }
        
        public boolean hasNext()
        {
            return fEnumeration.hasMoreElements();
        }
    }
    
    /**
     * Creates a new IZipFileSpecification from an existing zip file on disk
     * 
     * @param file The file on the disk which we will use to form the specification.
     * @throws ZipException
     * @throws IOException
     */
    public ZipFileSpecification( File file ) throws ZipException, IOException
    {
        // Try to open the zip and throw an exception if this is not a valid zip
        fZipFile = new ZipFile( file );
        fLastModified = file.lastModified();
        fPath = file.getPath();
    }
    
    @Override
    public Iterator<String> getEntries()
    {
        return new IteratorImplementation();
    }

    @Override
    public InputStream getEntryStream( String path ) throws IOException
    {
        if( fZipFile != null )
        {
            ZipEntry entry = fZipFile.getEntry( path );
            if( entry != null )
                return fZipFile.getInputStream( entry );
            
            // Try to add a slash to the beginning of the path
            entry = fZipFile.getEntry( "/" + path );
            if( entry != null )
                return fZipFile.getInputStream( entry );
        }
        throw new IOException( "File not found" );
    }

    @Override
    public void close() throws IOException
    {
        if( fZipFile == null )
            return;
        fZipFile.close();
        fZipFile = null;
    }

    @Override
    public boolean hasEntry( String path )
    {
        ZipEntry entry = fZipFile.getEntry( path );
        if( entry != null )
            return true;
        // Try to add a slash to the beginning of the path
        entry = fZipFile.getEntry( "/" + path );
        if( entry != null )
            return true;
        return false;
    }

    @Override
    public Reader createReader() throws FileNotFoundException
    {
        return null;
    }

    @Override
    public long getLastModified()
    {
        return fLastModified;
    }

    @Override
    public String getPath()
    {
        return fPath;
    }

    @Override
    public boolean isOpen()
    {
        if( fZipFile == null )
            return false;
        return true;
    }    
}
