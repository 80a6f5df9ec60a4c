package com.adobe.flexbuilder.codemodel.internal.search;

/**
 * The ISearchConstants interface defines an interface that contains the set
 * of index field names used for common field data.
 */
public interface ISearchConstants
{
    /**
     * The field containing the token stream of the indexed file's contents.
     */
    public static final String CONTENTS = "contents";
    
    /**
     * The field containing the file location for this given index document.
     */
	public static final String PATH = "path";
	
    /**
     * The field containing the modification timestamp for this given index document.
     */
	public static final String TIMESTAMP = "timestamp";

    /**
     * The field telling whether this document comes from an SWC file.
     */
    public static final String IS_SWC = "isSWC";
    
    /**
     * The field containing the path to an SWC file if the document is some class inside of a referenced SWC.
     */
	public static final String SWC_PATH = "swcPath";

	/**
	 * The field containing the name of the owning project for this document. 
	 */
	public static final String PROJECT = "project";
	
	/**
	 * The field containing the key under which an SWC file (if applicable) exists in the codemodel.
	 */
	public static final String SWC_KEY = "swcKey";
}
