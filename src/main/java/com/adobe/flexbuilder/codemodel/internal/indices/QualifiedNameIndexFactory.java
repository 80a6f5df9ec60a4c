/*
 * Creates qualified-name indices; initialize builds one private instance on first call, which
 * registers itself with the index registry. The index is not added as a file listener, since it
 * only forwards lookups to other indices.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class QualifiedNameIndexFactory implements IIndexFactory
{
    private static QualifiedNameIndexFactory singleton = null;
    
    static public void initialize()
    {
        if (singleton == null)
            singleton = new QualifiedNameIndexFactory();
    }
    
    private QualifiedNameIndexFactory()
    {
        CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
    }

    /**
     * @param project
     * @return a QualifiedNameIndex
     */
    public IIndex createIndex(IProject project)
    {
       QualifiedNameIndex index = new QualifiedNameIndex(project);
       
       return index;
    }
}
