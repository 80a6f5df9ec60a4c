/*
 * Registers a single factory with the shared index registry. The registry then calls createIndex
 * for each project, which builds a StyleAttributeIndex and adds it as that project's definition
 * listener. initialize must run before any project needs this index. Repeated calls do nothing,
 * because the constructor performs the registration and it only runs while the static field is
 * still null.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class StyleAttributeIndexFactory implements IIndexFactory
{
    /**
     * Null until initialize runs, and afterwards holds the one registered factory, so registration
     * happens at most once.
     */
    private static StyleAttributeIndexFactory singleton = null;
    
    /**
     * Use this function to initialize the singleton instance of the StyleAttributeIndexFactory.
     */
    public static void initialize()
    {
        if (singleton == null)
            singleton = new StyleAttributeIndexFactory();
    }
        
    /**
     * Using this constructor to automatically register the newly created StyleAttributeIndexFactory
     * instance and queue it to be associated with all newly created projects.
     */
    private StyleAttributeIndexFactory()
    {
        CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
    }

    /**
     * This function creates a new style attribute index instance and associates it with the
     * given project.
     */
    public IIndex createIndex(IProject project)
    {
        StyleAttributeIndex styleIndex = new StyleAttributeIndex();

        // Definition listener will let us know when anything changes in the project
        // so we can update our lists of style attributes
        project.addDefinitionListener(styleIndex);

        return styleIndex;
    }
}
