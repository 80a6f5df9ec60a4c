/*
 * Creates package-name indices for projects; initialize builds one instance on first call, and
 * that instance registers itself with the shared index registry. Each index it creates is also
 * added as a file listener on its project, so file add and delete events keep it filled.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class PackageNameIndexFactory implements IIndexFactory
{

    protected static PackageNameIndexFactory singleton = null;
    
    static public void initialize()
    {
        if (singleton == null)
            singleton = new PackageNameIndexFactory();
    }
    
    /**
     * Registers this factory with the index registry.
     */
    protected PackageNameIndexFactory()
    {
        CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
    }
    
    /**
     * @param project
     * @return a PackageNameIndex
     */
    public IIndex createIndex(IProject project)
    {
       PackageNameIndex index = new PackageNameIndex((Project) project);
       // The index fills only from node add events, so without this listener it would stay empty.
       project.addFileListener(index);
               
       return index;
    }
}
