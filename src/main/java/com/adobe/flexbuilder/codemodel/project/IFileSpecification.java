package com.adobe.flexbuilder.codemodel.project;

import java.io.FileNotFoundException;
import java.io.Reader;

/**
 * Describes a file which provides source information without necessarily
 * being loaded as a document.
 */
public interface IFileSpecification {

	/**
	 * Retrieve a string description of this file
	 */
	public String getPath();
	
	/** 
	 * Creates a new reader based to read data from this file.
	 * 
	 * @return Reader 
	 * @throws FileNotFoundException 
	 */
	public Reader createReader() throws FileNotFoundException;

	/**
	 * Determines the last modified time of this file
	 * 
	 * @return long
	 */
	public long getLastModified();

	/**
	 * Returns true if this file specification actually 
	 * has an open document associated with it.
	 * 
	 * @return boolean true if document is open
	 */
	public boolean isOpen();
}
