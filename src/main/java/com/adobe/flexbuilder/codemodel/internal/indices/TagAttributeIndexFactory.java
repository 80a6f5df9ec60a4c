/*
 * Registers a single factory with the shared index registry so that each project gets its own
 * TagAttributeIndex, which createIndex also adds as that project's definition listener. The
 * constructor does the registration, so only the first initialize call has any effect.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class TagAttributeIndexFactory implements IIndexFactory
{
	/**
	 * Null until initialize runs; afterwards it keeps the registered factory reachable.
	 */
	private static TagAttributeIndexFactory singleton = null;
	
	/**
	 * Use this function to initialize the singleton instance of the TagAttributeIndexFactory.
	 */
	public static void initialize()
	{
		if (singleton == null)
			singleton = new TagAttributeIndexFactory();
	}
	
	/**
	 * Using this constructor to automatically register the newly created TagAttributeIndexFactory
     * instance and queue it to be associated with all newly created projects.
	 */
	private TagAttributeIndexFactory()
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
	}
	
	/**
	 * This function creates a new tag attribute index instance and associates it with the
	 * given project.
	 */
	public IIndex createIndex(IProject project)
	{
		// Every call builds a fresh index, so projects never share a tag attribute cache.
		TagAttributeIndex index = new TagAttributeIndex();

        // Definition listener will let us know when anything changes in the project
        // so we can update our lists of tag attributes
        project.addDefinitionListener(index);

		return index;
	}
}
