/*
 * Registers one shared factory with the index registry on the first initialize call, then builds a
 * fresh VariableNameIndex for each project and adds it as a definition listener on that project,
 * so the project can feed variable additions and deletions into the index.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class VariableNameIndexFactory implements IIndexFactory
{
    private static VariableNameIndexFactory singleton = null;

    public static void initialize() 
	{
    	// A second call does nothing, so the registration in the private constructor happens only
    	// once.
    	if (singleton == null) {
    		singleton = new VariableNameIndexFactory(); 
    	}
    }
        
    private VariableNameIndexFactory()
    {    
    	CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
    }

    public IIndex createIndex(IProject project)
    {
        VariableNameIndex index = new VariableNameIndex();
        project.addDefinitionListener(index);
        return index;
    }
 
}// end VariableNameIndexFactory
