package com.adobe.flexbuilder.codemodel.project;

/**
 * Listener interface for being notified of the document change
 */
public interface IDocumentSpecificationListener {

	/**
	 * Fired after the document changes
	 * @param document - The IDocument that has changed
	 */
	public void documentChanged(IDocumentSpecification document);

	/**
	 * Fired before the document changes
	 * @param document - The IDocument that is about to change.
	 */
	public void documentAboutToChange(IDocumentSpecification document);
}
