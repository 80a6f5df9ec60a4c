package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * A factory class that creates the {@link ClassInheritanceIndex} object for a given project.
 */
public class ClassInheritanceIndexFactory implements IIndexFactory
{
    private static ClassInheritanceIndexFactory singleton = null;

    /**
     * Initializes the index factory
     */
    public static void initialize()
    {
        if (singleton == null)
        {
            singleton = new ClassInheritanceIndexFactory();
        }
    }
    
    /**
     * Constructor - registers itself with the index registry.
     */
    public ClassInheritanceIndexFactory()
    {
        CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
    }
    
    /**
     * Creates a class inheritance index object for the given project and register for project
     * definition events.
     *  
     * @param project the project for which the index needs to be created.
     * @return the {@link ClassInheritanceIndex} object tracking the class inheritance information.
     */
    public IIndex createIndex(IProject project)
    {
        ClassInheritanceIndex results = new ClassInheritanceIndex();
        project.addDefinitionListener(results);
        return results;
    }
}
