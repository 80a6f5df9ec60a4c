/*
 * Groups tokens to be inserted together starting at one list index. compareTo orders payloads by
 * descending offset.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml.balance;

import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Tokens to be inserted at a given position; ordered by descending position.
 */
class TokenPayload implements Comparable<TokenPayload>
{
    /**
     * Every payload starts with one token, so getTokens is never empty.
     */
    public TokenPayload(MXMLToken token, int position)
    {
        fOffset = position;
        fTokens = new ArrayList<MXMLToken>(2);
        fTokens.add(token);
    }
    
    public void addToken(MXMLToken token)
    {
        fTokens.add(token);
    }
    
    public List<MXMLToken> getTokens()
    {
        return fTokens;
    }
    
    public int getPosition()
    {
        return fOffset;
    }
    
    /**
     * Reversed on purpose: offsets 5 and 9 compare as 1, so the larger offset sorts first. Equal
     * offsets compare as 0.
     */
    @Override
	public int compareTo(TokenPayload o)
    {
        if (fOffset == o.fOffset)
            return 0;
        if (fOffset < o.fOffset)
            return 1;
        return -1;
    }
    
    private ArrayList<MXMLToken> fTokens;
    private int fOffset;
}
