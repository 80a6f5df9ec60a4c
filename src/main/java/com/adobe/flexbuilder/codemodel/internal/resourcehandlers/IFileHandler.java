package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * IFileHandler is the interface for handlers for different file types.  
 * A handler is capable of parsing a file of the types it handles.
 * 
 */
public interface IFileHandler
{
 	/**
 	 * Returns the file extensions this handler watches.  Extensions should be
 	 * lower case, with no preceding dot (ex: "mxml" not ".MXML") 
 	 * @return The file extensions this handler watches
     */
    public String[] getExtensions();
     
    public boolean canParseFile( IFileSpecification fileSpec );

    public ParseResult parseFile(final IFileSpecification fileSpec, boolean prelim, final IProject projectUnit);
	
    /**
     * Whether the provided name is a valid name for a file with the provided extension.
     * @param name The name we want to check for validity
     * @param extension The extension of the file of which we would check the validity of the name
     * @return One of the following:
     * <ul>
     * <li><b>0 = </b>No problems</li>
     * <li><b>1 = </b>Invalid: The name cannot be empty</li>
     * <li><b>2 = </b>Invalid: The name cannot be an ActionScript keyword</li>
     * <li><b>3 = </b>Invalid: The name contains invalid characters</li>
     * <li><b>4 = </b>Invalid: The first character of the name is invalid</li>
     * <li><b>-1 = </b>Invalid: The extension is not handled by this file handler</li>
     * </ul>
     */
    public int isValidName(String name, String extension);
}
