package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.project.IProject;

public interface IIndexFactory
{
	/**
	 * create an index for the given project.
	 * 
	 * @return A new IIndex instance
	 */
	public abstract IIndex createIndex( IProject project );
}
