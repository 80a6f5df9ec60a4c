/*
 * Registers one factory with the shared index registry the first time initialize is called. Each
 * createIndex call builds a new InstanceOfIndex for the given project and subscribes it as a
 * definition listener, so the index hears about the project's definition changes.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class InstanceOfIndexFactory implements IIndexFactory
{
	private static InstanceOfIndexFactory singleton = null;
	
	public static void initialize()
	{
		if (singleton == null)
			singleton = new InstanceOfIndexFactory();
	}
	
	private InstanceOfIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}

	public IIndex createIndex(IProject project) {
		InstanceOfIndex index = new InstanceOfIndex();
		project.addDefinitionListener(index);
		return index;
	}

}
