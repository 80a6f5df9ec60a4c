package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * The base class for everything that describes the inputs of a project.
 * Subclasses of this describe individual project types. Instances of the
 * subclasses are created by the Manager instance.
 *
 */
public abstract class BaseProjectSpecification implements IProjectSpecification {
	
	/**
     * Canonicalizes the given path; UNC paths are returned unchanged.
     */
    public static IPath normalizePath(IPath path) {

        if (path == null)
            return null;
        if (path.isUNC()) {
            return path;
        }

        File f = new File(path.toOSString());
        try {
            return new Path(f.getCanonicalPath());
        } catch (IOException e) {
            return new Path(f.getAbsolutePath());
        }
    }
        /**
	 * Test if this is of the corresponding kind of project
	 *
	 * @param kind Kind of project to test
	 */
	public boolean isProjectKind(ProjectKind kind)
	{
		// The default implementation is that we're a standard 
		// type project
		if (kind == ProjectKind.STANDARD_PROJECT)
			return true;
		
		return false;
	}
	
	/**
	 * Test whether or not the abosolute resource is found in this project
	 * @param absolutePath The absolute platform path to the resource
	 * @param includeClassAndLibPaths Flag indicating if class/library paths
	 * should be included in the search (if this is just searching for project
	 * admin items, this should be false)
	 * @param includeIllegal Also accept the output folder and other illegal project source folders
	 * @return true if the resource is found
	 */
	public boolean containsResource(IPath absolutePath, 
									boolean includeClassAndLibPaths,
									boolean includeIllegal)
	{
		IPath myAbsolutePath = normalizePath(absolutePath);
		
		ProjectSource sourcePath = null;
		
		if(includeIllegal)
			sourcePath = getSource(myAbsolutePath, includeClassAndLibPaths);
		else
			sourcePath = getLegalSource(myAbsolutePath, includeClassAndLibPaths);
		
		if (sourcePath != null)
			return true;
		return false;
	}
	
	/**
	 * For the given platform path that's found in the project,
	 * resolve it to a relative project path in this project
	 * @param absolutePath
	 * @param includeClassAndLibPaths can be class, library path or extension folder
	 * @param includeIllegal use if absolutePath may be in output folder
	 * @return project relative path or null if no project contains the absolute path
	 */
	public IPath getRelativePath(IPath absolutePath, boolean includeClassAndLibPaths, boolean includeIllegal)
	{
		IPath myAbsolutePath = normalizePath(absolutePath);

		ProjectSource sourcePath = null;
		
		if(includeIllegal)
			sourcePath = getSource(myAbsolutePath, includeClassAndLibPaths);
		else
			sourcePath = getLegalSource(myAbsolutePath, includeClassAndLibPaths);
		
		
		if (sourcePath != null)
			return sourcePath.getRelativePath(myAbsolutePath);
		else
			return null;
	}

	/**
	 * Retrieve the source under which the absolute path lives.
	 * If the absolute path is inside of the build output folder 
	 * it returns null 
	 * @param aFolderPath
	 */
	public ProjectSource getLegalSource(IPath aFolderPath, boolean includeClassAndLibPaths)
	{
		ProjectSource source = null;
		source = getSource(aFolderPath,includeClassAndLibPaths);
		
		if(source != null)
		{
			// a SWC must be the source root itself; paths compare case-insensitively on Windows
			if(aFolderPath.getFileExtension() != null && SWCFileHandler.checkExtension(aFolderPath.getFileExtension())
					&& (Platform.getOS().equals(Platform.OS_WIN32)
							? !source.getPath().toOSString().equalsIgnoreCase(aFolderPath.toOSString())
							: !source.getPath().equals(aFolderPath))
					&& !isOutputFile(aFolderPath))
			{
				source = null;
			}
			//the source paths and the lib paths
			else if(isInOutputFolder(aFolderPath) && !isOutputFile(aFolderPath))
			{
				source = null;
			}
		}
	    return source;
	}
	
	/**
	 * Retrieve all sources from both the source path and the class/lib paths	 
	 */
	public ProjectSource[] getAllSources()
	{
		ProjectSource []  classSources = getClassPathSources();
		ProjectSource [] sourcePaths = getSourcePathSources();
		ProjectSource[] sources = new ProjectSource[classSources.length + sourcePaths.length];
		
		for( int i =0 ;i < classSources.length; i++)
		{
			sources[i] = classSources[i];
		}
		
		for( int i =0 ;i < sourcePaths.length; i++)
		{
			sources[i + classSources.length] = sourcePaths[i];
		}
		
		return sources;
	}
	
	/**
	 * Retrieve the source under which the absolute path lives
	 * @param absolutePath
	 */
	protected ProjectSource getSource(IPath absolutePath, boolean includeClassAndLibPaths)
	{
		List<ProjectSource> matches = getSources(absolutePath, includeClassAndLibPaths);
		
		// If multiple typed sources were computed gives precendence
		// to a LIB over a SOURCE unit
		if (includeClassAndLibPaths)
		{
			for (int i = 0, size = matches.size(); i < size; i++)
			{
				ProjectSource source = matches.get(i);
				if (source.getType() == ProjectSource.ProjectSourceKind.TYPE_LIBRARY)
				{
					return source;
				}
			}
		}
		
		// Otherwise if unit lives in multiple sources roots, 
		// arbitrarly return the first possible unit to match the
		// absolute path
		if (matches.size() > 0)
			return matches.get(0);
		return null;
	}
	
	/**
	 * Retrieve the sources under which the absolute path lives.
	 * Output files are not matched against the source paths.
	 * @param absolutePath
	 */
	protected List<ProjectSource> getSources(IPath absolutePath, boolean includeClassAndLibPaths)
	{
		List<ProjectSource> sourcePaths=new ArrayList<ProjectSource>();
		
		// Skip any consideration for files that reside under the output folder
		// when matching against the source paths
		boolean isOutput = isOutputFile(absolutePath);
		
		// Find where class resides based on source paths
		ProjectSource[] source = getSourcePathSources();
		
		if (source != null)
		{
			for (int i = 0; i < source.length; i++)
			{
				if (source[i] != null)
				{	//Find the class paths if not an illegal file
					if (source[i].containsPath(absolutePath) && !isOutput)
					{
						sourcePaths.add(source[i]); 
					}
				}
			}
		}
		
		if(includeClassAndLibPaths)
		{
			// Find where class resides based on class paths
			source = getClassPathSources();
			for (int i = 0; i < source.length; i++)
			{
				if (source[i] != null && source[i].containsPath(absolutePath))
				{
					sourcePaths.add(source[i]);
				}
			}
		}
		
		return sourcePaths;
	}
	
	/**
	 * Get list of all non-class/library paths that are part of the project.
	 * @return array of all the non-class/library paths
	 */
	public IPath [] getSourcePaths()
	{
		ArrayList<IPath> paths = new ArrayList<IPath>(5);
		
		ProjectSource[] projectSource = getSourcePathSources();
		for (int i = 0; i < projectSource.length; i++)
		{
			if (projectSource[i] != null)
				paths.add(projectSource[i].getPath());
		}
		
		return (IPath[])paths.toArray(new IPath[0]);
	}
	
	/**
	 * Get list of all the absolute paths that are part of the
	 * projects class path.
	 * @return array of all the class/lib paths
	 */
	public IPath[] getClassPaths()
	{
		ProjectSource[] source = getClassPathSources();
		IPath[] paths = new IPath[source.length];
		for (int i = 0; i < source.length; i++)
		{
			paths[i] = source[i].getPath();
		}
		return paths;
	}
	
	/**
	 * Get the sources that are to be searched for source paths
	 * @return array of sources to search
	 */
	protected abstract ProjectSource[] getSourcePathSources();	
	
	/**
	 * Get the source that are to be searched for class/lib paths.This is not the full list.
	 * @return array of sources to search
	 */
	protected abstract ProjectSource[] getClassPathSources();
}
