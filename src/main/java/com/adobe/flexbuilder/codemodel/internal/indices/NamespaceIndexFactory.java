/*
 * Registers one factory with the shared index registry the first time initialize is called, and
 * exposes it through a public singleton field. Each createIndex call builds a NamespaceNameIndex,
 * passes the project to its constructor, and subscribes it to that project's definition changes.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class NamespaceIndexFactory implements IIndexFactory
{
	public static NamespaceIndexFactory singleton = null;
	
	public static void initialize()
	{
		if (singleton == null)
			singleton = new NamespaceIndexFactory();
	}

	
	private NamespaceIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}

	public IIndex createIndex(IProject project) {
		NamespaceNameIndex index = new NamespaceNameIndex(project);
		project.addDefinitionListener(index);
		return index;
	}

}
