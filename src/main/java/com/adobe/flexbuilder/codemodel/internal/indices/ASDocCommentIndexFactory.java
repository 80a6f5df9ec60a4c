/*
 * Supplies the shared ASDocCommentIndex to projects: initialize creates and registers the factory
 * once, and createIndex hands each project that same index and subscribes it to the project's
 * definition changes.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.IIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class ASDocCommentIndexFactory implements IIndexFactory 
{
	private static ASDocCommentIndexFactory fFactory;
	
	/**
	 * Only the first call creates the factory; later calls return it and ignore their enable
	 * argument.
	 */
	public static ASDocCommentIndexFactory initialize(boolean enable)
	{
		if (fFactory == null)
		{
			fFactory = new ASDocCommentIndexFactory(enable);
		}
		
		return fFactory;
	}
	
	private ASDocCommentIndexFactory(boolean enable)
	{
		CMFactoryInternal.getIndexRegistry().addIndexFactory(this);
		fEnable = enable;
	}
	
	/**
	 * This initializer runs before the constructor body, so the constructor's value is the one
	 * kept.
	 */
	private boolean fEnable = true;
	
	/**
	 * The flag is set on the shared index, so the last project created decides it for all.
	 */
	public IIndex createIndex(IProject project) 
	{
		ASDocCommentIndex index = ASDocCommentIndex.getIndex();
		index.setEnabled(fEnable);
		project.addDefinitionListener(index);
		
		return ASDocCommentIndex.getIndex();
	}

}
