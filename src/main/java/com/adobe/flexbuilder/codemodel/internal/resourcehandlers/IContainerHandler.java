package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.util.List;

public interface IContainerHandler
{
    /**
     * @return Whether we can inspect the contents of this IFileSpecification
     */
    public boolean canInspectContainer( IFileSpecification fileSpec );
    
    /**
     * @return The contents of this IFileSpecification as a list of fileSpecs
     */
    public List<IFileSpecification> inspectContainer( IFileSpecification fileSpec );
}
