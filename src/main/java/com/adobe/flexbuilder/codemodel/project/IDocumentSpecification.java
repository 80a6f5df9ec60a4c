package com.adobe.flexbuilder.codemodel.project;

import org.eclipse.core.runtime.IPath;

/**
 * Definition of a particular file path in a project for positional
 * dependant actions.
 * 
 * Allows one to get information about this file, such as length, or the contents of the file
 */
public interface IDocumentSpecification {

	/**
	 * returns the content between offset and length
	 * @return String
	 */
	public String get(int offset, int length) throws Exception;

	/**
	 * Gets the entire contents of this file.
	 * 
	 * @return String
	 */
	public String get();

	/**
	 * gets the character at this particular offset
	 * 
	 * @param position offset of the character
	 */
	public char getChar(int position) throws Exception;

	/**
	 * Gets the length of this file.
	 * 
	 * @return the length of this file
	 */
	public int getLength();

	/**
	 * Adds a document listener to this file
	 */
	public void addDocumentListener(IDocumentSpecificationListener hyperlinkManager);

	/**
	 * Removes a document listener from this file
	 * 
	 * @param docModelChangeManager - The manager to be removed from this file.
	 */
	public void removeDocumentListener(IDocumentSpecificationListener docModelChangeManager);

	/**
	 * Gets the filepath of this document. 
	 * 
	 * @return IPath of this document.
	 * @see IPath
	 */
	public IPath getPath();

}
