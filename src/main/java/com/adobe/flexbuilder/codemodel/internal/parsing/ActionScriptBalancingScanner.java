package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.scanner.IASBalancingScanner;

import java.io.IOException;
import java.io.Reader;

/**
 * An Implementation of the IBalancingScanner interface that is specific to the
 * ActionScript Language.  This currently only analyzes braces.
 */
public class ActionScriptBalancingScanner implements IASBalancingScanner
{
    /**
     * Return the number of open braces minus the number of close braces in
     * the inputStream
     */
    private int countBraces( Reader inputStream ) throws IOException
    {
        RawActionScriptTokenizer tokenizer = new RawActionScriptTokenizer( inputStream );
        
        int braces = 0;
        Token t;
        do
        {
            t = tokenizer.nextToken();
            if( t == null )
                continue;
            switch( t.getType() )
            {
            case ASTokenTypes.HIDDEN_TOKEN_BRACE_OPEN:
                braces++;
                break;
                
            case ASTokenTypes.HIDDEN_TOKEN_BRACE_CLOSE:
                braces--;
                break;
            }
        } while( t != null );
        
        return braces;
    }
    
    /**
     * Determine whether or not the inputStream reader has properly balanced
     * brackets.
     * 
     * @return true if the input stream is balanced, else false.
     */
    public boolean areBracesBalanced( Reader inputStream )
    {
        int numBraces = 0;
        try
        {
            numBraces = countBraces( inputStream );
        }
        catch(IOException ioe)
        {
            
        }
        
        if( numBraces == 0 )
            return true;
        
        return false;
    }
    
    /**
     * Determine whether or not the inputStream reader has properly balanced
     * brackets.
     * 
     * @return true if the inputStream is balanced, else false.
     */
    public boolean areBracesBalanced( String inputStream )
    {
        return areBracesBalanced( new NonLockingStringReader( inputStream ) );
    }
    
    /**
     * Determine whether or not the inputStream reader has properly balanced
     * brackets or is overbalanced.
     * 
     * @return true if the input stream is balanced or overbalanced, else false.
     */
    public boolean areBracesBalancedOrOverbalanced( Reader inputStream )
    {
        int numBraces = 0;
        try
        {
            numBraces = countBraces( inputStream );
        }
        catch(IOException ioe)
        {
            
        }
        
        if( numBraces <= 0 )
            return true;
        
        return false;
    }
    
    /**
     * Determine whether or not the inputStream reader has properly balanced
     * brackets or is overbalanced.
     * 
     * @return true if the inputStream is balanced or overbalanced, else false.
     */
    public boolean areBracesBalancedOrOverbalanced( String inputStream )
    {
        return areBracesBalancedOrOverbalanced( new NonLockingStringReader( inputStream ) );
    }
    
}
