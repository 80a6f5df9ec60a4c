package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * Factory that knows how to create a TagInformationIndex for a project.
 */
public class TagInformationIndexFactory implements IIndexFactory
{
	private static TagInformationIndexFactory singleton = null;

	/**
	 * Creates the default index factory once and registers it with the index registry.
	 */
	public static void initialize()
	{
		if(singleton == null)
			singleton = new TagInformationIndexFactory();
	}

	private TagInformationIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}
	
	public IIndex createIndex(IProject project)
	{
		TagInformationIndex index = new TagInformationIndex(project);
		project.addDefinitionListener(index);
		return index;
	}
}
