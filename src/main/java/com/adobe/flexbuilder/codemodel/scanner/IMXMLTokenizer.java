package com.adobe.flexbuilder.codemodel.scanner;

import java.io.Reader;

/**
 * Interface for tokenizing MXML source files.
 * @public
 */
public interface IMXMLTokenizer
{
	/**
	 * Gets the token array representing the MXML source in the input string.
	 * 
	 * @param mxml - the MXML source to tokenize.
     * @return an array of tokens built from the MXML source.
	 */
	public IMXMLToken[] getTokens(String mxml);
	
	/**
     * Gets the token array representing the MXML source in the input stream.
     * 
     * @param mxmlReader - the stream with MXML source to tokenize.
     * @return an array of tokens built from the MXML source.
     */
    public IMXMLToken[] getTokens(Reader mxmlReader);
}
