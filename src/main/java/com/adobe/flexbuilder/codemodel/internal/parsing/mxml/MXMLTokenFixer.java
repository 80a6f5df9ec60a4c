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
		
			switch (fLastToken)
			{
				case -1:
				case 10:
				case 11:
				case 12:
				case 13:
				case 17:
				case 18:
				case 22:
				case 30:
				case 32:
				{
					// nothing to do here.. the previous tag is already terminated
					break;
				}

				default:
				{
					// insert a synthetic tag end before the new tag starts
					int fakeType = 18;
					String fakeChar = "/>";
					if (fLastStructureToken == 16 || currentToken == 16)
					{
						fakeType = 17;
						fakeChar = ">";
					}
					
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

		analyzeForEndTagProblems(fLastToken);

		return fNewTokens;
	}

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
			case 15:
			case 16:
				return true;
			default:
				return false;
		}
	}
	
	protected boolean isTagEnd(int type)
	{
		switch(type)
		{
			case 17:
			case 18:
				return true;
			default:
				return false;
		}
	}

	protected boolean isStructureTag(int type)
	{
		switch(type)
		{
			case 15:
			case 16:
			case 17:
			case 18:
				return true;
			default:
				return false;
		}
	}

	protected boolean canFollowCloseTag(int type)
	{
		switch (type)
		{
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 22:
			case 30:
			case 32:
				return true;
			default:
				return false;
		}
	}
}
