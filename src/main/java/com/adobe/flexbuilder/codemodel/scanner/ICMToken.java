package com.adobe.flexbuilder.codemodel.scanner;

/**
 * The CM Token API.
 * 
 * @public
 */
public interface ICMToken 
{
    /**
     * Gets the type of the token.
     * 
     * @return the type of the token.
     */
    public int getType();
    
    /**
     * Gets the start character offset of the token in the input text.
     * 
     * @return the start character offset.
     */
    public int getStart();
    
    /**
     * Gets the end character offset of the token in the input text.
     * 
     * @return the end character offset.
     */
    public int getEnd();
    
    /**
     * Gets the line number of the token in the input text.
     * 
     * @return the line number.
     */
    public int getLine();
    
    /**
     * Gets the character data of the token.
     * 
     * @return the character data for the token.
     */
    public String getText();
    
    /**
     * Determines if this token is an implicit or synthetic token.
     * Will force every token to specify whether or not it is explicit.
     * 
     * @return <code>true</code> if this is an implicit or synthesized token.
     */
    public boolean isImplicit();
}
