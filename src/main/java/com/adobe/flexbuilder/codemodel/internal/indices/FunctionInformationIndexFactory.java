/*
 * Creates one FunctionInformationIndex per project and registers it as that project's definition
 * listener, so add and delete notifications reach the index's caches.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class FunctionInformationIndexFactory implements IIndexFactory
{
	private static FunctionInformationIndexFactory singleton = null;
	
	/**
	 * Only the first call builds the factory, and building it registers it with the index
	 * registry.
	 */
	public static void initialize()
	{
		if (singleton == null)
			singleton = new FunctionInformationIndexFactory();
	}
	
	private FunctionInformationIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.IIndexFactory#createIndex(com.adobe.flexbuilder.codemodel.project.IProject)
	 */
	public IIndex createIndex(IProject aProject)
	{
		FunctionInformationIndex index = new FunctionInformationIndex();
		aProject.addDefinitionListener(index);
		return index;
	}
}
