/*
 * Pairs an XML namespace string with the path of its manifest.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import org.eclipse.core.runtime.IPath;

public interface IXMLNamespaceManifestPath {

	public IPath getManifestPath();
	public String getXmlNamespace(); 
}
