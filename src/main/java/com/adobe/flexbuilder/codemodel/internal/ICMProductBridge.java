/*
 * Supplies the product-specific pieces the code model needs: class path bridge, workspace
 * specification, registrar, project manager and configuration. CMCoreActivator keeps this bridge
 * statically after activate and forwards its static create methods to it.
 */
package com.adobe.flexbuilder.codemodel.internal;

import com.adobe.flexbuilder.codemodel.common.ICMConfiguration;
import com.adobe.flexbuilder.codemodel.internal.project.IWorkspaceSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.project.IRegistrar;

public interface ICMProductBridge
{
	public ICMClassPathBridge createClassPathBridge();
	
	public IWorkspaceSpecification createWorkspaceSpecification();
	
	public IRegistrar createRegistrar();
	
	public ProjectManager createProjectManager();
	
	public ICMConfiguration getConfiguration();
}
