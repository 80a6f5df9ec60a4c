/*
 * Reads one @media rule from the shared token iterator, starting just after the @media token.
 * Query keywords and a left round brace are pushed back and parsed by a CSSMediaQuery, 'or' tokens
 * are kept in their own list, and a left brace hands the iterator to CSSData.readTokens so nested
 * rule sets land in that CSSData. That call stops in front of the closing right brace, which this
 * loop then reads to end the rule; any other token ends it and is put back for the caller.
 */
package com.adobe.flexbuilder.codemodel.internal.css;

import com.adobe.flexbuilder.codemodel.css.ICSSMediaData;
import com.adobe.flexbuilder.codemodel.css.ICSSMediaQuery;
import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class CSSMediaData implements ICSSMediaData
{
	private ICSSToken fMediaToken;
	private int fEndOffset;
	private List<ICSSMediaQuery> fMediaQueries = new ArrayList<ICSSMediaQuery>();
	private ICSSToken fLBraceToken = null;
	private ICSSToken fRBraceToken = null;
	private List<ICSSToken> fOrTokens = new ArrayList<ICSSToken>(); 
	
	public CSSMediaData(CSSToken mediaToken, 
									ListIterator<CSSToken> tokenIterator,
									CSSData cssData)
	{
		fMediaToken = mediaToken;
		fEndOffset = mediaToken.getEnd();
		// Reset on every pass so that only an 'or' read in this pass skips the put-back below.
		boolean or = false;
		
		while (tokenIterator.hasNext())
		{
			or = false;
			
			CSSToken next = tokenIterator.next();
			
			switch (next.getType())
			{
				// media query keywords
				case CSSTokenTypes.TOKEN_LROUNDBRACE:
				// These tokens open a query, so control falls out of the switch to the put-back
				// and the CSSMediaQuery creation.
				case CSSTokenTypes.TOKEN_MEDIA_TYPE:
				case CSSTokenTypes.TOKEN_NOT:
				case CSSTokenTypes.TOKEN_ONLY:
				{
					break;
				}
				
				case CSSTokenTypes.TOKEN_OR: // or
				{
					fOrTokens.add(next);
					or = true;
					
					break;
				}
				
				case CSSTokenTypes.TOKEN_LBRACE: // left brace
				{
					fLBraceToken = next;
					// Returns with the iterator in front of the right brace, so the next pass
					// takes the right brace case; if tokens run out first, fRBraceToken stays null
					// and the rule counts as open.
					cssData.readTokens(tokenIterator, true /* insideMedia*/);
					
					// Skips query creation; the nested rule sets do not move fEndOffset.
					continue;
				}
				
				case CSSTokenTypes.TOKEN_RBRACE: // right brace
				{
					fRBraceToken = next;
					// The end is the brace's start, so with the brace at 80 an offset of 80 is
					// still contained.
					fEndOffset = next.getStart();
					return;
				}
				
				default:
				{
					// not a media-specific token, so return
					fEndOffset = next.getStart();
					tokenIterator.previous();
					return;
				}
			}
			
			// the keyword token belongs to the media query, so put it back
			if ( !or)
			{
				// The keyword belongs to the query, so the query must read it again; an 'or' stays
				// consumed because it is stored in fOrTokens.
				tokenIterator.previous();
			}
			
			CSSMediaQuery mf = new CSSMediaQuery(tokenIterator); 
			fMediaQueries.add(mf);
			
			fEndOffset = mf.getEnd();
		}
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.css.ICSSMediaData#getStart()
	 */
	public int getStart()
	{
		return fMediaToken.getStart();
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.css.ICSSMediaData#getEnd()
	 */
	public int getEnd()
	{
		return fEndOffset;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.css.ICSSMediaData#contains(int)
	 */
	public boolean contains(int offset)
	{
		if (offset >= getStart() && offset <= getEnd())
			return true;
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.css.ICSSMediaData#getMediaQueries()
	 */
	public ICSSMediaQuery[] getMediaQueries()
	{
		return fMediaQueries.toArray(new ICSSMediaQuery[0]);
	}
	
	public ICSSToken getMediaToken()
	{
		return fMediaToken;
	}
	
	public ICSSToken getLBraceToken()
	{
		return fLBraceToken;
	}
	
	public ICSSToken getRBraceToken()
	{
		return fRBraceToken;
	}

	/**
	 * Keeps the last token that starts before the offset, going through the media token, each
	 * query paired with the 'or' at the same index, then the left brace.
	 */
	public ICSSToken findClosestTokenToOffset(int offset)
	{
		ICSSToken closestToken = null;
		closestToken = validateClosestToken(closestToken, fMediaToken, offset);
		
		// keep track of matching sets of media queries with 
		// 'or' expressions in between
		int i = 0;
		for ( Iterator<ICSSMediaQuery> queriesIterator = fMediaQueries.iterator();
					queriesIterator.hasNext();)
		{
			ICSSMediaQuery mediaQuery = queriesIterator.next();
			
			ICSSToken token = mediaQuery.findClosestTokenToOffset(offset);
			if (token != null)
				closestToken = token;
			
			if ( i < fOrTokens.size())
			{
				closestToken = validateClosestToken( closestToken, 
																 fOrTokens.get(i), 
																 offset);
			}
			i++;
		}
		
		closestToken = validateClosestToken( closestToken, fLBraceToken,  offset);
		
		return closestToken;
	}
	
	private ICSSToken validateClosestToken(ICSSToken originalToken, 
																ICSSToken newToken,
																int offset)
	{
		// Strict comparison: a token starting exactly at the offset is not chosen.
		if ( newToken != null && newToken.getStart() < offset)
			return newToken;
		else 
			return originalToken;
				
	}
}
