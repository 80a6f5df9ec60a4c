/*
 * Parses one parenthesized media feature from the token iterator, whose left round brace the
 * caller has already read. Name, colon, value and right round brace are taken in that fixed order,
 * each only when the next token has the expected type; otherwise the token is put back. A missing
 * name stops parsing at once. The start and end offsets cover the name through the value, not the
 * braces.
 */
package com.adobe.flexbuilder.codemodel.internal.css;

import com.adobe.flexbuilder.codemodel.css.ICSSMediaFeature;
import com.adobe.flexbuilder.codemodel.css.ICSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;

import java.util.ListIterator;

/**
 * Models a CSS Media Feature
 * expr ::= '(' 
 * 			S* feature S*
 * 			S* ':' S* term S*
 * 		')'
 */
public class CSSMediaFeature implements ICSSMediaFeature
{
	protected ICSSToken fFeatureNameToken;
	protected ICSSToken fFeatureValueToken;
	protected ICSSToken fColonToken;
	private int fStartOffset;
	private int fEndOffset;
	protected ICSSToken fLRoundBraceToken;
	protected ICSSToken fRRoundBraceToken;
	
	public CSSMediaFeature(ICSSToken token, 
															ListIterator<CSSToken> tokenIterator)
	{
		fLRoundBraceToken = token;
		
		// With no name both offsets equal the brace's start, so contains matches only that one
		// offset.
		fStartOffset = fEndOffset = token.getStart();
		
		if ( tokenIterator.hasNext() )
		{
			CSSToken next = tokenIterator.next();
			if ( next.getType() == CSSTokenTypes.TOKEN_MEDIA_FEATURE_NAME ) // feature name
			{
				fFeatureNameToken = next;
				// The start moves to the name, leaving the brace outside [start, end]: with '(' at
				// 20 and the name at 21 to 30, the range becomes 21 to 30.
				fStartOffset =  fFeatureNameToken.getStart();
				fEndOffset = fFeatureNameToken.getEnd();
			}
			else // no feature name, so break process
			{
				tokenIterator.previous();
				return;
			}
			
		}
		
		// A value is looked for only after a colon, so 'name value' without a colon leaves the
		// value token for the caller.
		boolean colonPresent = false;
		if ( tokenIterator.hasNext() )
		{
			CSSToken next = tokenIterator.next();
			if ( next.getType() == CSSTokenTypes.TOKEN_COLON ) // colon
			{
				fColonToken = next;
				colonPresent = true;
			}
			else // no colon, so there is no feature value
			{
				tokenIterator.previous();
			}
		}
		
		if ( colonPresent && tokenIterator.hasNext() )
		{
			CSSToken next = tokenIterator.next();
			if ( next.getType() == CSSTokenTypes.TOKEN_MEDIA_FEATURE_VALUE ) // feature value
			{
				fFeatureValueToken = next;
				// A colon alone does not extend the end; only a value does.
				fEndOffset = fFeatureValueToken.getEnd();
			}
			else // no feature value, so return the cursor
				// by one
			{
				tokenIterator.previous();
			}
		}
		
		if ( tokenIterator.hasNext() )
		{
			CSSToken next = tokenIterator.next();
			if ( next.getType() == CSSTokenTypes.TOKEN_RROUNDBRACE ) // right round brace
			{
				// The right round brace is stored but does not extend the end offset.
				fRRoundBraceToken = next;
			}
			else // no right round brace, so return
				// the cursor by one.
			{
				tokenIterator.previous();
			}
		}
	}

	public int getStart()
	{
		return fStartOffset;
	}

	public int getEnd()
	{
		return fEndOffset;
	}

	public boolean contains(int offset)
	{
		if (offset >= getStart() && offset <= getEnd())
			return true;
		
		return false;
	}

	public String getFeatureName()
	{
		return fFeatureNameToken != null ? fFeatureNameToken.getText() : null;
	}
	
	public ICSSToken getFeatureNameToken()
	{
		return fFeatureNameToken;
	}
	
	public String getFeatureValue()
	{
		return fFeatureValueToken != null ? fFeatureValueToken.getText() : null;
	}
	
	public ICSSToken getFeatureValueToken()
	{
		return fFeatureValueToken;
	}
	
	public ICSSToken getLRoundBraceToken()
	{
		return fLRoundBraceToken;
	}
	
	public ICSSToken getRRoundBraceToken()
	{
		return fRRoundBraceToken;
	}
	
	public ICSSToken getColonToken()
	{
		return fColonToken;
	}

	/**
	 * Checked in source order, so the last token whose start lies before the offset wins; null if
	 * the offset is at or before the left brace.
	 */
	public ICSSToken findClosestTokenToOffset(int offset)
	{ 
		ICSSToken closestToken = null;
		closestToken = validateClosestToken( closestToken, fLRoundBraceToken, offset);
		closestToken = validateClosestToken( closestToken, fFeatureNameToken, offset);
		closestToken = validateClosestToken( closestToken, fColonToken, offset);
		closestToken = validateClosestToken( closestToken, fFeatureValueToken, offset);
		closestToken = validateClosestToken( closestToken, fRRoundBraceToken, offset);
		
		return closestToken;
	}
	
	private ICSSToken validateClosestToken(ICSSToken originalToken, 
																ICSSToken newToken,
																int offset)
	{
		if ( newToken != null && newToken.getStart() < offset)
			return newToken;
		
		return originalToken;
	}

}
