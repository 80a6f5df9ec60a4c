package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.parsing.ITokenStreamFilter;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.HashSet;
import java.util.Set;

/**
 * This filter indicates which tokens should be kept,
 * based on a set of token types.
 */
public class ASTokenFilter implements ITokenStreamFilter
{
    public static enum FilterMode
    {
        INCLUSIVE,
        EXCLUSIVE
    }
    
    /**
     * This filter returns only identifier tokens.
     */
    public static ASTokenFilter ONLY_IDENTIFIERS_FILTER = new ASTokenFilter(new int[] { ASTokenTypes.TOKEN_IDENTIFIER, ASTokenTypes.TOKEN_NAMESPACE }, FilterMode.INCLUSIVE);
    
    /**
     * This filter returns all text literals and identifiers. 
     */
    public static ASTokenFilter ALL_TEXT_AND_IDENTIFIERS_FILTER = new ASTokenFilter(new int[] { ASTokenTypes.TOKEN_IDENTIFIER, ASTokenTypes.TOKEN_LITERAL_STRING, ASTokenTypes.TOKEN_NAMESPACE, ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_NAME, ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_PART }, FilterMode.INCLUSIVE);
    
    /**
     * Constructor
     */
    public ASTokenFilter(int[] excludeTypes, FilterMode mode)
    {
        fTokensBits = new HashSet<Integer>(excludeTypes.length);
        
        for (int i = 0; i < excludeTypes.length; i++)
            fTokensBits.add(excludeTypes[i]);
        
        fMode = mode;
    }
    
    /**
     * Default constructor
     */
    public ASTokenFilter()
    {
        this(new int[] { ASTokenTypes.TOKEN_IDENTIFIER, ASTokenTypes.TOKEN_LITERAL_STRING, ASTokenTypes.TOKEN_NAMESPACE, ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_NAME, ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_PART }, FilterMode.INCLUSIVE);
    }
    
    /**
     * Determines whether a token is included in the stream. 
     * 
     * @param token
     * Token to examine
     * 
     * @return True if the token should be included 
     */
    public boolean accept(ICMToken token)
    {
        if (fMode == FilterMode.INCLUSIVE)
            return fTokensBits.contains(token.getType());
        else
            return !fTokensBits.contains(token.getType());
        
    }
    
    private Set<Integer> fTokensBits;
    private FilterMode fMode;
}
