/*
 * A source-kind ProjectSource for a local project, built from the project's specification: it
 * takes the project's path and name and has no classpath entry.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import org.eclipse.core.runtime.IPath;

public class LocalProjectSource extends ProjectSource {

	private String fProjectName;
	
	public LocalProjectSource(IProjectSpecification spec) {
		super(ProjectSourceKind.TYPE_SOURCE, spec.getPath(), null);
		fProjectName = spec.getProjectName();
	}

	@Override
	public boolean containsPath(IPath absolutePath) {
		assert(false);
		return false;
	}
	
	public String getProjectName() {
		return fProjectName;
	}

	@Override
	public IPath getRelativePath(IPath absolutePath) {
		assert(false);
		return null;
	}
}
