package com.adobe.flexbuilder.codemodel.scanner;

import com.adobe.flexbuilder.codemodel.css.ICSSToken;

import java.io.Reader;

/**
 * Describes the basic Tokenizer API for tokenizing CSS files.
 * @public
 */
public interface ICSSTokenizer
{
	/**
     * Accepts a String containing CSS and returns an array of ICSSTokens
     * representing the tokenized content.
     * 
     * @param css the CSS source code to tokenize.
     * @return an array of tokens built from the source.
     */
    public ICSSToken[] getTokens(String css);
    
    /**
     * Accepts a Reader containing CSS and returns an array of ICSSTokens
     * representing the content.
     * 
     * @param cssReader a Reader containing CSS source code.
     * @return an array of tokens built from the input. 
     */
    public ICSSToken[] getTokens(Reader cssReader);
}
