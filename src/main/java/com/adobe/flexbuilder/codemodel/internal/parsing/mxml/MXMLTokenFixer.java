/*
 * Copies an MXML token list, inserting a synthetic tag-end token wherever a tag start follows a
 * token that leaves the previous tag unterminated. fixTokens walks the tokens once. fLastToken
 * holds the previous token's type, and fLastStructureToken holds the last tag start or tag end
 * seen. tokensFixed reports whether anything was inserted and is only meaningful after fixTokens.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Quick class to hack up the tokens for a file in the instance 
 * if somthings going wrong with non-terminated end tags... ugh
 * 
 */
class MXMLTokenFixer
{
	private MXMLToken[] fOldTokens;
	/**
	 * -1 means no token seen yet, which counts as a terminated position.
	 */
	private int fLastToken = -1;
	private int fLastStructureToken = -1;

	
	private List<MXMLToken> fNewTokens;
	
	public MXMLTokenFixer(List<MXMLToken> tokens)
	{
		fNewTokens = new ArrayList<MXMLToken>();
		fOldTokens = tokens.toArray(new MXMLToken[0]);
	}
	
	protected void analyzeForEndTagProblems(int currentToken)
	{
		if (isTagStart(currentToken))
		{
		
			// Any previous type not listed below, such as a token still inside an unterminated
			// tag, triggers an insertion.
			switch (fLastToken)
			{
				case -1:
				case MXMLTokenTypes.HIDDEN_TOKEN_WHITESPACE:
				case MXMLTokenTypes.HIDDEN_TOKEN_CDATA:
				case MXMLTokenTypes.HIDDEN_TOKEN_COMMENT:
				case MXMLTokenTypes.HIDDEN_TOKEN_PROCESSING_INSTRUCTION:
				case MXMLTokenTypes.TOKEN_TAG_END:
				case MXMLTokenTypes.TOKEN_EMPTY_TAG_END:
				case MXMLTokenTypes.TOKEN_TEXT:
				case MXMLTokenTypes.TOKEN_MXML_BLOB:
				case MXMLTokenTypes.HIDDEN_TOKEN_ASDOC_COMMENT:
				{
					// nothing to do here.. the previous tag is already terminated
					break;
				}

				default:
				{
					// insert a synthetic tag end before the new tag starts
					int fakeType = MXMLTokenTypes.TOKEN_EMPTY_TAG_END;
					String fakeChar = "/>";
					// A close tag is ended with ">" and any other tag with "/>", judged by whether
					// the last structure token or the new tag start is a close-tag start.
					if (fLastStructureToken == MXMLTokenTypes.TOKEN_CLOSE_TAG_START || currentToken == MXMLTokenTypes.TOKEN_CLOSE_TAG_START)
					{
						fakeType = MXMLTokenTypes.TOKEN_TAG_END;
						fakeChar = ">";
					}
					
					// The synthetic token has -1 for each numeric field, so it carries no source
					// position.
					fNewTokens.add(new MXMLToken(fakeType, -1, -1, -1, fakeChar));
 				}
			}
		}
	}
	
	public List<MXMLToken> fixTokens()
	{
		for (int i = 0; i < fOldTokens.length; i++)
		{			
			MXMLToken current = fOldTokens[i];

			analyzeForEndTagProblems(current.getType());

			if (isStructureTag(current.getType()))
			{
				fLastStructureToken = current.getType();
			}
			
			fLastToken = current.getType();
			fNewTokens.add(current);
		}

		// The last token's type is checked once more, so a stream ending in a bare tag start gets
		// a final tag end.
		analyzeForEndTagProblems(fLastToken);

		return fNewTokens;
	}

	/**
	 * Because fixTokens only adds tokens, a size difference means at least one synthetic tag end
	 * was inserted.
	 */
	public boolean tokensFixed()
	{
		if (fNewTokens.size() != fOldTokens.length)
		{
			return true;
		}
		return false;
	}
	
	protected boolean isTagStart(int type)
	{
		switch(type)
		{
			case MXMLTokenTypes.TOKEN_OPEN_TAG_START:
			case MXMLTokenTypes.TOKEN_CLOSE_TAG_START:
				return true;
			default:
				return false;
		}
	}
	
	protected boolean isTagEnd(int type)
	{
		switch(type)
		{
			case MXMLTokenTypes.TOKEN_TAG_END:
			case MXMLTokenTypes.TOKEN_EMPTY_TAG_END:
				return true;
			default:
				return false;
		}
	}

	protected boolean isStructureTag(int type)
	{
		switch(type)
		{
			case MXMLTokenTypes.TOKEN_OPEN_TAG_START:
			case MXMLTokenTypes.TOKEN_CLOSE_TAG_START:
			case MXMLTokenTypes.TOKEN_TAG_END:
			case MXMLTokenTypes.TOKEN_EMPTY_TAG_END:
				return true;
			default:
				return false;
		}
	}

	protected boolean canFollowCloseTag(int type)
	{
		switch (type)
		{
			case MXMLTokenTypes.HIDDEN_TOKEN_WHITESPACE:
			case MXMLTokenTypes.HIDDEN_TOKEN_CDATA:
			case MXMLTokenTypes.HIDDEN_TOKEN_COMMENT:
			case MXMLTokenTypes.HIDDEN_TOKEN_PROCESSING_INSTRUCTION:
			case MXMLTokenTypes.TOKEN_OPEN_TAG_START:
			case MXMLTokenTypes.TOKEN_CLOSE_TAG_START:
			case MXMLTokenTypes.TOKEN_TEXT:
			case MXMLTokenTypes.TOKEN_MXML_BLOB:
			case MXMLTokenTypes.HIDDEN_TOKEN_ASDOC_COMMENT:
				return true;
			default:
				return false;
		}
	}
}
