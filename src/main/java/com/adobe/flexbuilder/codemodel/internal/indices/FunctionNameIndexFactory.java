/*
 * Registers one factory with the shared index registry the first time initialize is called; later
 * calls do nothing. Each createIndex call builds a new FunctionNameIndex for the given project and
 * subscribes it as a definition listener, so it is filled and emptied as the project reports
 * definitions.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class FunctionNameIndexFactory implements IIndexFactory
{
	private static FunctionNameIndexFactory singleton = null;
	
	public static void initialize()
	{
		if (singleton == null)
			singleton = new FunctionNameIndexFactory();
	}
	
	private FunctionNameIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}

	public IIndex createIndex(IProject project) {
		FunctionNameIndex index = new FunctionNameIndex();
		project.addDefinitionListener(index);
		return index;
	}

}
