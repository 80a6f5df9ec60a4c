package com.adobe.flexbuilder.codemodel.scanner;

import java.io.Reader;

/**
 * Describes the basic Tokenizer API for tokenizing ActionScript and MXML files
 * @public
 */
public interface IASTokenizer
{
    /**
     * Accepts a String containing ActionScript and returns an array of IASTokens
     * representing the content
     * @param as the ActionScript source code to tokenize
     * @return an array of IASTokens representing the content
     */
    public IASToken[] getTokens(String as);
    
    /**
     * Accepts a Reader containing ActionScript and returns an array of IASTokens
     * representing the content
     * @param ASReader a Reader containing ActionScript source code
     * @return an array of IASTokens representing the content
     */
    public IASToken[] getTokens(Reader ASReader);
}
