package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

import org.eclipse.core.runtime.IPath;

/**
 * Used by projects to return information about where a definition came from.
 */
public interface IDefinitionInformation
{
    /**
     * Whether the definition represents the active definition in a given context.
     * 
     * @return true if definition is active
     */
    boolean isActiveDefinition();
    
    /**
     * Returns the Path of the IResource that this definition information comes from
     * @return IPath path of where definition is defined
     * @see IPath
     */
    IPath getPath();
    
    /**
     * Returns the timestamp this definition (or resource) was loaded.  You can compare this
     * with the modification time of a given file to determine if the definition has changed
     * or might have changed
     * 
     * @return long last modified time of a given resource
     */
    long getDefinitionTimestamp();
    
    /**
     * Gets the actual definition information. 
     * 
     * @return IDefinition the definition information being returned
     * @see IDefinition
     */
    IDefinition getDefinition();
}
