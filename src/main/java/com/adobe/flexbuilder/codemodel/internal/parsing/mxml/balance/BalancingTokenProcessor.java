/*
 * Pairs open and close tag starts by nesting depth and inserts missing tokens so the list
 * balances. The constructor copies the tokens into fNewTokens in one pass. Where a tag start
 * follows a token that cannot end a tag, it inserts a synthetic TOKEN_TAG_END, and it records each
 * finished open or close tag with its list position in the TagDepth for its depth. balance() then
 * collects TokenPayload insertions from each TagDepth, deepest first, and splices them into
 * fNewTokens. Call balance before getBalancedTokens; without it the list holds only the synthetic
 * '>' fixes.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml.balance;

import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rebalances a mostly-balanced list of tokens.
 */
public class BalancingTokenProcessor
{
    public BalancingTokenProcessor(MXMLToken[] tokens)
    {
    	fOldTokens = tokens;
        fNewTokens = new ArrayList<MXMLToken>(tokens.length);

        // The latest tag start whose '>' has not yet been seen.
        MXMLToken lastOCToken = null;
        int depth = 0;
        int lastToken = -1;

        for (int i = 0; i < fOldTokens.length; ++i)
        {
        	MXMLToken current = fOldTokens[i];
        	// May append a synthetic '>' before the current token, and returns true when it does.
        	boolean fixed = analyzeForEndTagProblems(current.getType(), lastToken);
        	lastToken = current.getType();
        	fNewTokens.add(current);
        	int pos = fNewTokens.size() - 1;
        	// The pending tag is recorded at the synthetic '>', which sits just before the current
        	// token.
        	if (lastOCToken != null && fixed)
        	{
        		if (lastOCToken.getType() == MXMLTokenTypes.TOKEN_OPEN_TAG_START)
        		{
        			addOpenTag(lastOCToken, pos - 1, depth);
        			++depth;
        		}
        		else
        		{
        			// Close tags step out before recording and open tags record before stepping
        			// in, so a matching pair shares a depth. For example, "<a>" is recorded at 0
        			// and depth becomes 1, then "</a" drops depth to 0 and is recorded at 0.
        			--depth;
        			addCloseTag(lastOCToken, pos - 1, depth);
        		}
        	}
        	if (current.isTagStart())
        	{
        		lastOCToken = current;
        	}
        	// TOKEN_EMPTY_TAG_END neither records nor clears the pending tag. The next tag start
        	// replaces it, so self-closed tags are never recorded.
        	if (lastOCToken != null && current.getType() == MXMLTokenTypes.TOKEN_TAG_END)
        	{
        		if (lastOCToken.getType() == MXMLTokenTypes.TOKEN_OPEN_TAG_START)
        		{
        			addOpenTag(lastOCToken, pos, depth);
        			++depth;
        		}
        		else
        		{
        			--depth;
        			addCloseTag(lastOCToken, pos, depth);
        		}
        		lastOCToken = null;
        	}
    	}
        // When the list ends with a tag start, passing its type as both arguments appends a '>'
        // and records that tag. When it ends with any other token, a pending tag is left
        // unrecorded.
        if (analyzeForEndTagProblems(lastToken, lastToken) && lastOCToken != null)
        {
        	if (lastOCToken.getType() == MXMLTokenTypes.TOKEN_OPEN_TAG_START)
    		{
    			addOpenTag(lastOCToken, fNewTokens.size() - 1, depth);
    		}
    		else
    		{
    			addCloseTag(lastOCToken, fNewTokens.size() - 1, depth);
    		}
        	lastOCToken = null;
        }
    }
    
    /**
     * The listed previous types can directly precede a new tag, and -1 means there was no previous
     * token. Any other type, such as a name or string, means the previous tag lacked its '>'. The
     * inserted token has -1 offsets and line.
     */
    protected boolean analyzeForEndTagProblems(int currentToken, int lastToken)
    {
    	if (MXMLToken.isTagStart(currentToken))
    	{
    		switch (lastToken)
    		{
    			case -1:
    			case MXMLTokenTypes.HIDDEN_TOKEN_PROCESSING_INSTRUCTION:
    			case MXMLTokenTypes.HIDDEN_TOKEN_WHITESPACE:
    			case MXMLTokenTypes.HIDDEN_TOKEN_COMMENT:
    			case MXMLTokenTypes.HIDDEN_TOKEN_ASDOC_COMMENT:
    			case MXMLTokenTypes.HIDDEN_TOKEN_CDATA:
    			case MXMLTokenTypes.TOKEN_TAG_END:
    			case MXMLTokenTypes.TOKEN_EMPTY_TAG_END:
    			case MXMLTokenTypes.TOKEN_TEXT:
    			case MXMLTokenTypes.TOKEN_MXML_BLOB:
    				break;
    				
    			default:
    				// the tag wasn't closed.  Add an MXMLToken
    				fNewTokens.add(new MXMLToken(MXMLTokenTypes.TOKEN_TAG_END, -1, -1, -1, ">")); //$NON-NLS-1$
    				return true;
    		}
    	}
    	return false;
    }
    
    private TagDepth getDepth(int depth)
    {
    	TagDepth dep = null;
    	// A negative depth, produced by more closes than opens, is mirrored, so -1 uses the entry
    	// for depth 1.
    	if (depth < 0)
    		depth *= -1;
    	if (fDepths.size() > depth)
    	{
    		dep = fDepths.get(depth);
    	}
    	else
    	{
    		// New levels are appended, and each is linked to the entry one level up as its parent.
    		dep = new TagDepth(depth);
    		fDepths.add(dep);
    		if (depth - 1 >= 0)
    		{
    			TagDepth parent = fDepths.get(depth - 1);
    			dep.setParent(parent);
    		}
    	}
    	return dep;
    }
    
    protected void addOpenTag(MXMLToken token, int position, int depth)
    {
    	TagDepth dep = getDepth(depth);
    	dep.addOpenTag(token, position);
    }
    
    protected void addCloseTag(MXMLToken token, int position, int depth)
    {
    	TagDepth dep = getDepth(depth);
    	dep.addCloseTag(token, position);
    }
    
    public List<MXMLToken> getBalancedTokens()
    {
    	return fNewTokens;
    }
    
    public void balance()
    {
    	ArrayList<TokenPayload> payload = new ArrayList<TokenPayload>();
    	for (int i = fDepths.size() - 1; i >= 0; --i)
    	{
    		fDepths.get(i).balance(payload, fNewTokens);
    	}
    	// TokenPayload already sorts in descending order, so the reversed sort is ascending.
    	// Walking from the end then inserts the highest position first, which keeps the stored
    	// positions of earlier payloads valid. For example, payloads at 3 and 7 are inserted at 7
    	// first, then at 3.
    	Collections.sort(payload, Collections.reverseOrder());
    	for (int i = payload.size() - 1; i >= 0; --i)
    	{
    		TokenPayload tokenPayload = payload.get(i);
    		List<MXMLToken> tokens = tokenPayload.getTokens();
    		for (int t = 0; t < tokens.size(); ++t)
    		{
    			// Successive offsets keep a payload's tokens in their original order.
    			fNewTokens.add(tokenPayload.getPosition() + t, tokens.get(t));
    		}
    	}
    	
    }
    
    /**
     * Indexed by depth: entry n holds the tags at nesting depth n.
     */
    private ArrayList<TagDepth> fDepths = new ArrayList<TagDepth>();
    private MXMLToken[] fOldTokens;
    private ArrayList<MXMLToken> fNewTokens;
}
