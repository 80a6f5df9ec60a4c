package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.internal.project.ICMClassPathEntry;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import org.eclipse.core.runtime.IPath;

/**
 * Specification of a standard project.
 */
public interface IProjectSpecification 
{
    /**
     * Returns true iff the project is equal.
     * 
     * @param obj The project to compare with this project
     * @return boolean If the specified project is equal to this project it should return true, else it should return false.
     */
    boolean equals( IProjectSpecification obj );
        
    /**
     * Returns the name of this project
     * 
     * @return String name of this project
     */
    public String getProjectName();
    
    /**
     * Returns the Path of this project
     * 
     * @return IPath path of this project (or project root)
     * @see IPath
     */
    public IPath getPath();

    
    /**
     * Checks to see whether a particular File Path is in the source path part of the project.
     * 
     * @param filePath IPath of the file to test for it to see if in project
     * @param supportExternalFiles Checks for files outside of workspace
     * @param supportNamespaceEntries Handles class library entries
     * @return boolean if the given file is in the path then true else false 
     * @see #getRelativePath(IPath, boolean, boolean)
     */
    public boolean containsResource(IPath filePath, boolean supportExternalFiles, boolean supportNamespaceEntries);

    /**
     * Gets the relative path of a IPath relative to this project
     * 
     * @param filePath IPath of the file to get relative path for
     * @param supportExternalFiles Checks for files outside of workspace
     * @param supportNamespaceEntries Handles class library entries
     * @return IPath relative path of a file compared with the source paths defined by this project
     * @see #containsResource(IPath, boolean, boolean)
     */
    public IPath getRelativePath(IPath filePath, boolean supportExternalFiles, boolean supportNamespaceEntries);
    
    /**
     * Gets all the sourcePaths for this project
     * @return IPath[] of all source paths in order
     */
    public IPath[] getSourcePaths();
    
    /**
     * Gets all of the classpaths for this project
     * @return IPath[] of all class paths in order
     */
    public IPath[] getClassPaths();
    
    /**
     * Gets the class path entry for the location in the path (which is passed in)
     * @param regPath of the file to check information for
     * @return ICMClassPathEntry the given class path object 
     * @see ICMClassPathEntry
     */
    public ICMClassPathEntry getClassPathEntry(IPath regPath);

    /**
     * Gets the referencing project paths
     */  
     public IPath[] getReferencingProjects(IASNode astObj);
     
     /**
      * Determines whether a particular path is in the "output folder"
      * 
      * @param path checks to see whether this path is in the output folder
      */
	 public boolean isInOutputFolder(final IPath path);
	 
     /**
      * Determines whether a particular path is a compiled output file
      * @param path checks to see whether the given file path is an output file
      * @return true iff the given path represents an output file, otherwise false
      */
	 public boolean isOutputFile(final IPath path);
	 
	 /**
	  * 
	  * Retrieves the filename of the application root, if there is one
	  * @return - the application root filename.
	  */
	 public String getApplicationRootName();
     
     /**
      * Get the MXML Version for this project.
      */
     public MXMLVersion getMXMLVersion();

    /**
     * Checks whether this project is of the given kind.
     * 
     * @param kind represents the type of artifact the project is
     */
     public boolean isProjectKind(ProjectKind kind);

     
 
     
     
    public static enum ProjectKind {
      EXTERNAL_PROJECT,
      STANDARD_PROJECT,
      AIR_PROJECT,
      LIBRARY_PROJECT};
}
