package com.adobe.flexbuilder.codemodel.scanner;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;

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

    /**
     * Gets the prefix to namespace map declared by the last tokenized source.
     * 
     * @return the prefixes declared with xmlns attributes.
     */
    public PrefixMap getPrefixMap();

    /**
     * Sets whether missing tag ends are inserted into the token list.
     * 
     * @param isRepairing - true to repair the tokens.
     */
    public void setIsRepairing(boolean isRepairing);

    /**
     * Tells whether the last token list needed repair.
     * 
     * @return true when tokens were inserted.
     */
    public boolean tokensWereRepaired();
}
