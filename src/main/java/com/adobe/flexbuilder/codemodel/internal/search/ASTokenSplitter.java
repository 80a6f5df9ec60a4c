/*
 * Splits string literal tokens for the search index. Surrounding quotes are stripped and the start
 * and end offsets moved inward to match. A literal ending in a known asset extension becomes one
 * lowercase identifier; a literal without spaces is run through ASTokenizer again and the
 * resulting tokens are shifted to file positions; any other literal yields no tokens. The
 * tokenizer is created on first use and reused, so an instance holds state between calls.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.TokenBase;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.HashSet;

/**
 * This splitter splits string literals into their
 * constituent tokens. A string literal that names an
 * asset file, such as "assets/mypicture.jpg", is kept
 * as a single lowercase token instead.
 */
public class ASTokenSplitter implements ITokenSplitter
{
    public ASTokenSplitter()
    {
    }
    
	/**
	 * Example: the literal "assets/Pic.PNG" starting at offset 10 loses its quotes, its start
	 * becomes 11, its extension ".PNG" lowercases to ".png", and one identifier "assets/pic.png"
	 * is returned.
	 */
	public ICMToken[] splitTokens(ICMToken token)
    {
        if (token instanceof TokenBase && ((TokenBase)token).getType() == ASTokenTypes.TOKEN_LITERAL_STRING)
        {
            String text = ((TokenBase)token).getText();
            // Literals of two characters or fewer, such as an empty quoted string, produce no
            // tokens.
            if (text.length() > 2)
            {
                int start = ((TokenBase)token).getStart();
                int end = ((TokenBase)token).getEnd();
                
                if (text.length() > 0)
                {
                    // Get rid of quotes.
                    if (text.charAt(0) == '\"' ||
                         text.charAt(0) == '\'')
                    {
                        text = text.substring(1);
                        ++start;
                    }
                    
                    // The closing quote is removed only if at least two characters remain, so a
                    // lone quote character is not stripped twice.
                    if ((text.length() - 1)  > 0 &&
                        (text.charAt(text.length()-1) == '\"' ||
                         text.charAt(text.length()-1) == '\''))
                    {
                        text = text.substring(0, text.length() - 1);
                        --end;
                    }
                    
                    // The last dot decides, so "a.b.swf" is tested against ".swf"; a dot that
                    // begins a longer tail such as ".swf/x" matches no extension.
                    int lastIndexOf = text.lastIndexOf('.');
                    if (lastIndexOf != -1)
                    {
                        String ext = text.substring(lastIndexOf);
                        if (PATH_EXTENSIONS.contains(ext.toLowerCase()))
                            return new ICMToken[] { new ASToken(ASTokenTypes.TOKEN_IDENTIFIER, start, end, -1, text.toLowerCase()) };
                    }
                    
                    // If any spaces exist then don't bother reparsing.
                    int space = text.indexOf(' ');
                    // Example: "flash.events.Event" contains no space, so it is tokenized as code
                    // and its parts are indexed.
                    if (space == -1)
                    {
                        if (fTokenizer == null)
                        {
                            fTokenizer = ASTokenizer.getTokenizer();
                            fTokenizer.setIsMetadataAware(false);
                        }
                        
                        ASToken[] list = fTokenizer.parseTokens(new NonLockingStringReader(text), ASTokenFilter.ALL_TEXT_AND_IDENTIFIERS_FILTER);
                        
                        // Fix up all other token offsets.
                        TokenBase[] retVal = new TokenBase[list.length];
                        int size = list.length;
                        int counter = 0;
                        for (int i = 0; i < size; i++)
                        {
                            TokenBase t = list[i];
                            // Tokens come back positioned relative to the stripped text, so
                            // shifting by start, the first character after the opening quote, maps
                            // them to positions in the file.
                            t.adjustOffsets(start);
                            retVal[counter] = t;
                            counter++;
                        }
                        
                        return retVal;
                    }
                    else
                    {
                        // Don't bother with targeting paths with spaces.
                        return new ICMToken[0];
                    }
                }
            }
        }
        
        return new ICMToken[0];
    }

    /**
     * Makes the same type test as splitTokens, so it returns true even for literals that
     * splitTokens turns into no tokens.
     */
    public boolean canSplitToken(ICMToken token)
    {
        if (token instanceof TokenBase && ((TokenBase)token).getType() == ASTokenTypes.TOKEN_LITERAL_STRING)
        {
            return true;
        }
        return false;
    }
    
    private ASTokenizer fTokenizer;
    /**
     * Entries are lowercase and start with a dot, matching the lowercased suffix taken from the
     * last dot in splitTokens.
     */
    private static HashSet<String> PATH_EXTENSIONS = new HashSet<String>(); 
    
    static
    {
        PATH_EXTENSIONS.add(".jpg"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".jpeg"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".gif"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".png"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".mp3"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".swf"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".swc"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".flv"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".pbj"); //$NON-NLS-1$
        PATH_EXTENSIONS.add(".f4v"); //$NON-NLS-1$
    }
}
