/*
 * Declares a classpath entry: its kind (library file or path), its link type, its source and
 * resolved paths, and a library project path.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import org.eclipse.core.runtime.IPath;

public interface ICMClassPathEntry {
	public enum LinkType
	{
		LINK_TYPE_DEFAULT,
		LINK_TYPE_INTERNAL,
		LINK_TYPE_EXTERNAL,
		LINK_TYPE_RSL,
		LINK_TYPE_CROSS_DOMAIN_RSL
	}
	
	public enum ClassPathKind 
	{
		LIBRARY_FILE,
		PATH,
	}
	
	public IPath getSourcePath();
	public IPath getResolvedPath();

	public ClassPathKind getKind();
	public LinkType getLinkType();
	public IPath getLibraryProjectPath();
}
