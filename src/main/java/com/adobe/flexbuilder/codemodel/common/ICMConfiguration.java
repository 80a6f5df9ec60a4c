package com.adobe.flexbuilder.codemodel.common;

/**
 * An interface for telling the code model what it needs to know
 * in order to do what it needs to do.
 */
public interface ICMConfiguration
{
	/**
	 * The list of file types that can be indexed.
	 */
	public static enum Indexable {
		AS, MXML, CSS, SWC
	};
	
	/**
	 * Determine whether a file type can be indexed. 
	 * 
	 * @param type The file type.
	 * @return true if the file type should be indexed.  
	 */
	public boolean isIndexable(Indexable type);
	
	/**
	 * The list of file types that can be parsed into the DOM.
	 */
	public static enum Parsable {
		MXML, CSS, ASDOC
	};
	
	/**
	 * Determine whether a file type can be parsed into the DOM.
	 * 
	 * @param type The file type.
	 * @return true if the file type should be parsed into the DOM. 
	 */
	public boolean isParsable(Parsable type);
}
