/*
 * Pairs a token with its index in the token list and orders pairs by ascending index, the opposite
 * of TokenPayload.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml.balance;

import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;

/**
 * Data class for storing tokens in the balancing process, while retaining information
 * about their original position.
 */
class TokenInfo implements Comparable<TokenInfo>
{
	public TokenInfo(MXMLToken token, int position)
	{
		fToken = token;
		fPosition = position;
	}
    
    public int getPosition()
    {
        return fPosition;
    }
	
	/**
	 * Drops the leading "<" or "</" and cuts at the last space, if there is one. For example,
	 * "<mx:Button" gives "mx:Button" and "</a" gives "a". Any other token type gives "".
	 */
	public String getTagName()
	{
		int indexOf = fToken.getText().lastIndexOf(' ');
		if (indexOf == -1)
		{
			indexOf = fToken.getText().length();
		}
		switch (fToken.getType())
		{
			case MXMLTokenTypes.TOKEN_OPEN_TAG_START:
				return fToken.getText().substring(1, indexOf);
			case MXMLTokenTypes.TOKEN_CLOSE_TAG_START:
				return fToken.getText().substring(2, indexOf);
		}
		return ""; //$NON-NLS-1$
	}
	
	public MXMLToken getToken()
	{
		return fToken;
	}
	
	@Override
	public int compareTo(TokenInfo o)
	{
		if (fPosition == o.fPosition)
			return 0;
		if (fPosition < o.fPosition)
			return -1;
		return 1;
	}
    
	private MXMLToken fToken;
	private int fPosition;
}
