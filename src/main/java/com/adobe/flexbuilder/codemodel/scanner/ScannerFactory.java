package com.adobe.flexbuilder.codemodel.scanner;

import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ActionScriptBalancingScanner;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.RepairingASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenizer;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ASFileHandler;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.MXMLFileHandler;
import com.adobe.flexbuilder.codemodel.internal.search.ASTokenFilter;

/**
 * The class for getting various kinds of scanners
 * when the implementation must be retrieved by query.
 */
public class ScannerFactory
{
    /**
     * Filter that drops implicit tokens in addition to the
     * token types it is given.
     */
    private static class ColoringTokenFilter extends ASTokenFilter
    {
        public ColoringTokenFilter(int[] validTokens)
        {
            super(validTokens, FilterMode.EXCLUSIVE);
        }
        
        @Override
        public boolean accept(ICMToken token)
        {
            if (token.isImplicit())
                return false;
            return super.accept(token);
        }
    }
    
    
    /**
     * Gets the scanner that most represents what was handed to the AST.
     * Note that it is not a deep fidelity scanner, rather an one used
     * to pull apart ActionScript code.
     * 
     * @return the scanner
     */
    public static IASTokenizer getScanner()
    {
        ASTokenizer t = ASTokenizer.getTokenizer();
        t.setFixTokens(true);
        return t;
    }
    
    /**
     * Gets the parser meant for ActionScript files.
     * 
     * @return The parser
     */
    public static IASParser getASParser()
    {
        return ASFileHandler.getHandler();
    }

    /**
     * Gets the parser meant for MXML files.
     * 
     * @return The parser
     */
    public static IASParser getMXMLParser()
    {
        return MXMLFileHandler.getHandler();
    }

    /**
     * Gets the scanner that recovers from multiline comments
     * and strings. Use for search and others.
     * 
     * @return the scanner
     */
    public static IASTokenizer getRepairingScanner()
    {
        return new RepairingASTokenizer();
    }

    /**
     * Gets the scanner that recovers from multiline comments
     * and strings. Use for prepareing escaped blobs, search and others.
     * 
     * @return the MXML scanner
     */
    public static IMXMLTokenizer getRepairingMXMLScanner()
    {
    	MXMLTokenizer mt = new MXMLTokenizer();
    	mt.setIsRepairing(true);
    	return mt;
    }

    /**
     * Gets a scanner for CSS files.
     * 
     * @return the CSS scanner
     */
    public static ICSSTokenizer getCSSScanner()
    {
    	return new CSSTokenizer();
    }

    /**
     * Gets a scanner for MXML files.
     * 
     * @return the MXML scanner
     */
    public static IMXMLTokenizer getMXMLScanner()
    {
    	return new MXMLTokenizer();
    }

    /**
     * Gets a token scanner that has a coloring filter and drops
     * implicit tokens.
     * 
     * @return the scanner
     */
    public static IASTokenizer getSyntaxColoringScanner()
    {
        ASTokenizer t = ASTokenizer.getTokenizer();
        t.setScanningFullContent(false);
        // lexer token types handed to the exclusive filter
        int[] validTokens = {
                          7,
                          16,
                          8,
                          15,
                          115,
                          118,
                        };
        t.setFilter(new ColoringTokenFilter(validTokens));

        return t;
    }
    
    /**
     * Gets a scanner that can count braces, even with comments
     * and strings mixed into the code
     * 
     * @return the balancing scanner
     */
    public static IASBalancingScanner getBalancingScanner()
    {
        return new ActionScriptBalancingScanner();
    }
}
