/*
 * Callbacks that ITagInformationIndex listeners receive when tag information is added, deleted,
 * reset or closed, each naming the owning project.
 */
package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.project.IProject;

public interface ITagInformationIndexListener
{

	public abstract void tagInformationAdded( ITagInformation tagInfo, IProject parentProjectReference );

	public abstract void tagInformationDeleted( ITagInformation tagInfo, IProject parentProjectReference );

	/**
	 * Reset and close carry only the project, with no individual tag information.
	 */
	public abstract void tagInformationReset( IProject parentProjectReference );

	public abstract void tagInformationClosed( IProject parentProjectReference );

}
