package com.adobe.flexbuilder.codemodel.project;

import org.eclipse.core.runtime.IPath;

/**
 * This interface is implemented by Projects that allow us to listen to changes
 * to the code models in this project.
 */
public interface ICodeChangeProxy {

	/**
	 * Add a Document Specification Listener to the project
	 */
	public void addListener(IDocumentSpecificationListener listener);

	/**
	 * Remove a Document Specification Listener from the project
	 */
	public void removeListener(IDocumentSpecificationListener listener);

	/**
	 * Asks a code proxy for the document of the given specific file
	 * 
	 * @return IDocumentSpecification specification for a particular path
	 */
	public IDocumentSpecification getDocumentForPath(IPath file);

}
