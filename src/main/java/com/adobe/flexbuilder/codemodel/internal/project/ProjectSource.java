/*
 * Describes one root a project draws files from, either a source folder or a library, by its kind,
 * root path and optional classpath entry. Identity comes from the workspace's cache file name for
 * this source, so equals and hashCode agree, and two sources with the same key are equal whatever
 * their path or kind.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import org.eclipse.core.runtime.IPath;

public class ProjectSource {
	// The root path can be a source folder or a library, so a project source is either a
	// type of source or type of library
	public enum ProjectSourceKind {
		
		TYPE_SOURCE("source"),
		TYPE_LIBRARY("library");
		
		private String fValue;
		ProjectSourceKind(String stringVal) {
			fValue = stringVal;
		}
		
		public String getStringValue() {
			return fValue;
		}
	};
	
	protected ProjectSourceKind fType;
	protected IPath fPath;
	protected ICMClassPathEntry fEntry;
	
	public ProjectSource(ProjectSourceKind type, IPath path, ICMClassPathEntry entry) {
		this.fType = type;
		this.fPath = path;
		this.fEntry = entry;
	}
	
	public ProjectSourceKind getType() {
		return fType;
	}
	
	public IPath getPath() {
		return fPath;
	}
	
	public ICMClassPathEntry getEntry() {
		return fEntry;
	}
	
	public boolean containsPath(IPath absolutePath) {
		return fPath.isPrefixOf(absolutePath);
	}
	
	public IPath getRelativePath(IPath absolutePath) {
		// Strips the segments shared with the root; for example, root /p/src with /p/src/a/B.as
		// gives a/B.as. A path outside the root loses only the common leading segments.
		IPath result = absolutePath.removeFirstSegments(fPath.matchingFirstSegments(absolutePath));
		return result; 
	}

	
	public String getKey() {
		return CMFactoryInternal.getWorkspace().getProjectCacheFileName(this);
	}

	public boolean equals(Object obj) {
		if (obj instanceof ProjectSource) {
			return ((ProjectSource)obj).getKey().equals(this.getKey());
		}
		return false;
	}
	
	public int hashCode() {
		return getKey().hashCode();
	}

	public String getCacheFileBase() {
		return CMFactoryInternal.getWorkspace().getProjectCacheFileName(this);
	}

	
}
