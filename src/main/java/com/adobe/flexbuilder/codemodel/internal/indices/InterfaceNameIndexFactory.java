/*
 * Registers one factory with the shared index registry the first time initialize is called. Each
 * createIndex call builds a new InterfaceNameIndex for the given project and subscribes it as a
 * definition listener. The constructor and the singleton field are protected, so subclasses can
 * reach them.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class InterfaceNameIndexFactory implements IIndexFactory
{
	protected static InterfaceNameIndexFactory singleton = null;
	
	public static void initialize()
	{
		if (singleton == null)
			singleton = new InterfaceNameIndexFactory();
	}
	
	protected InterfaceNameIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}

	public IIndex createIndex(IProject project) {
		InterfaceNameIndex index = new InterfaceNameIndex();
		project.addDefinitionListener(index);
		return index;
	}

}
