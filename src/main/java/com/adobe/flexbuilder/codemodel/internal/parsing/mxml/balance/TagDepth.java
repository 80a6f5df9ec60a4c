package com.adobe.flexbuilder.codemodel.internal.parsing.mxml.balance;

import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The open and close tags found at one nesting depth of a token list. Balancing a depth
 * matches its close tags with its open tags and asks for synthetic close tags where opens
 * are left unclosed; a close tag that matches no open tag here is handed to the parent depth.
 */
class TagDepth
{
	/**
	 * Constructor.
	 * 
	 * @param depth the nesting depth, 0 for the top level
	 */
	public TagDepth(int depth)
	{
		fDepth = depth;
		fTags = new ArrayList<TokenInfo>();
	}

	/**
	 * Sets the depth one level up, which gets the close tags this depth cannot match.
	 */
	public void setParent(TagDepth parent)
	{
		fParent = parent;
	}

	/**
	 * Adds an open tag.
	 * 
	 * @param tagStart the token that starts the tag
	 * @param position the index, in the token list, of the token that ends the tag
	 */
	public void addOpenTag(MXMLToken tagStart, int position)
	{
		fTags.add(new TokenInfo(tagStart, position));
	}

	/**
	 * Adds a close tag.
	 * 
	 * @param tagStart the token that starts the tag
	 * @param position the index, in the token list, of the token that ends the tag
	 */
	public void addCloseTag(MXMLToken tagStart, int position)
	{
		fTags.add(new TokenInfo(tagStart, position));
	}

	/**
	 * Matches the tags of this depth and adds the synthetic close tags it needs to the payload.
	 * The token list is not changed.
	 * 
	 * @param payload the insertions, filled in
	 * @param tokens the token list the positions refer to
	 */
	public void balance(ArrayList<TokenPayload> payload, ArrayList<MXMLToken> tokens)
	{
		Collections.sort(fTags);
		ArrayList<TokenInfo> opens = new ArrayList<TokenInfo>();
		for (TokenInfo info : fTags)
		{
			if (info.getToken().getType() == MXMLTokenTypes.TOKEN_OPEN_TAG_START)
			{
				opens.add(info);
				continue;
			}

			String name = info.getTagName();
			int match = opens.size() - 1;
			while (match >= 0 && !opens.get(match).getTagName().equals(name))
				match--;

			int insertAt = findTagStart(info, tokens);
			for (int i = opens.size() - 1; i > match; i--)
			{
				addSyntheticClose(opens.get(i), insertAt, payload);
				opens.remove(i);
			}
			if (match >= 0)
			{
				opens.remove(match);
			}
			else if (fParent != null)
			{
				fParent.addCloseTag(info.getToken(), info.getPosition());
			}
		}

		for (int i = opens.size() - 1; i >= 0; i--)
		{
			addSyntheticClose(opens.get(i), tokens.size(), payload);
		}
	}

	/**
	 * Finds the index of a tag's start token, searching back from the token that ends it.
	 */
	private int findTagStart(TokenInfo info, ArrayList<MXMLToken> tokens)
	{
		int position = Math.min(info.getPosition(), tokens.size() - 1);
		for (int i = position; i >= 0; i--)
		{
			if (tokens.get(i) == info.getToken())
				return i;
		}
		return info.getPosition();
	}

	private void addSyntheticClose(TokenInfo open, int insertAt, ArrayList<TokenPayload> payload)
	{
		TokenPayload closeTag = new TokenPayload(new MXMLToken(MXMLTokenTypes.TOKEN_CLOSE_TAG_START,
				-1, -1, -1, "</" + open.getTagName()), insertAt); //$NON-NLS-1$
		closeTag.addToken(new MXMLToken(MXMLTokenTypes.TOKEN_TAG_END, -1, -1, -1, ">")); //$NON-NLS-1$
		payload.add(closeTag);
	}

	private int fDepth;
	private TagDepth fParent;
	private ArrayList<TokenInfo> fTags;
}
