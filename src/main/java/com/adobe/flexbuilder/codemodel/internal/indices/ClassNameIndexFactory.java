package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * A factory class that creates a index for looking up class definitions from their class names.
 */
public class ClassNameIndexFactory implements IIndexFactory
{
    private static ClassNameIndexFactory singleton = null;
    
    public static void initialize()
    {
        if (singleton == null)
        {
            singleton = new ClassNameIndexFactory();
        }
    }

    private ClassNameIndexFactory()
    {
        CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
    }
    
    /**
     * Creates a class name index for this project and adds itself to the project listener 
     * list to listen for class events on the specifed project.
     *  
     * @param project the {@link IProject} object for which the index is being created.
     * 
     * @return the index object.
     */
    public IIndex createIndex(IProject project)
    {
        ClassNameIndex results = new ClassNameIndex();
        project.addDefinitionListener(results);
        return results;
    }
}
