/*
 * Registers one shared instance with the resource handler manager when the class is loaded,
 * because the static field runs the private constructor. It then lists the direct children of a
 * directory held by a FileSpecification, giving each child back as a new FileSpecification.
 * canInspectContainer and inspectContainer apply the same FileSpecification-and-directory test, so
 * only a spec accepted by the first gets a non-empty result from the second.
 */
package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File container extractor which extracts the contents of a filesystem directory
 *  
 */
public class DirectoryContainerHandler implements IContainerHandler
{    
    // Static factory
    private static DirectoryContainerHandler sHandler = new DirectoryContainerHandler();
    
    /**
     * Any call needs this class to be initialized, and that step builds and registers the
     * instance, so calling this again registers nothing more.
     */
    public static void initialize()
    {
        getHandler();
    }
    
    public static DirectoryContainerHandler getHandler()
    {
        return sHandler;
    }
    
    private DirectoryContainerHandler()
    {        
        // Register
        ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
        // Registering inside the constructor adds every instance that is built to the manager, and
        // only the static field builds one.
        manager.addContainerHandler( this );
    }
    
    /**
	 * See if the file is a directory.
	 * 
	 * @param fileSpec The file that needs to have its contents extracted 
	 * @return true if the file is a directory.
	 */    
	@Override
    public boolean canInspectContainer( IFileSpecification fileSpec )
	{
		if ( fileSpec instanceof FileSpecification )
		{
		    FileSpecification fileSpecSingleton = (FileSpecification) fileSpec; 
		    final File fileHandle = fileSpecSingleton.getFileHandle();
		    if( fileHandle.isDirectory() )
		        return true;
		}
		return false;
	}
	
	@Override
    public List<IFileSpecification> inspectContainer( IFileSpecification fileSpec )
    {
        if ( fileSpec instanceof FileSpecification )
        {
            FileSpecification fileSpecSingleton = (FileSpecification) fileSpec; 
            final File fileHandle = fileSpecSingleton.getFileHandle();
            if( fileHandle.isDirectory() )
            {
                // listFiles returns null when the directory cannot be read, and that case falls
                // through to the empty list. Only the immediate children are listed, and a
                // subdirectory child is itself a FileSpecification that canInspectContainer
                // accepts.
                File[] files = fileHandle.listFiles();
                if( files != null )
                {
                    List<IFileSpecification> fileSpecs = new ArrayList<IFileSpecification>( files.length );
                    for( int i = 0; i < files.length; i++ )
                    {
                        fileSpecs.add( new FileSpecification( files[i].toString() ) );
                    }
                    return fileSpecs;
                }
            }
        }
        // A spec that is not a FileSpecification, a non-directory and an unreadable directory each
        // get an empty list here, never null.
        return new ArrayList<IFileSpecification>( 0 );
    }
}
