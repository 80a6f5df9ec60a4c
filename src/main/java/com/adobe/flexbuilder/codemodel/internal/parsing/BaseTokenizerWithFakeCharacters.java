package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.List;

/**
 * Base of the tokenizers that read their input through a {@link FakingReader}: characters are
 * appended at the end of the input so that a string, comment or section left open there still
 * becomes a token. This class removes the traces of those characters from the token list.
 */
public abstract class BaseTokenizerWithFakeCharacters
{
	/**
	 * Constructor.
	 */
	protected BaseTokenizerWithFakeCharacters()
	{
	}

	/**
	 * Builds a token of the subclass's token class.
	 */
	protected abstract TokenBase buildToken(int type, int start, int end, int line, String text);

	/**
	 * Removes the tokens at the end of the list that start at or after lastRealIndex, the offset of
	 * the first fake character, and cuts a token that reaches past it so that it ends there, or
	 * removes it when the cut leaves it blank. The scan stops at the last real token, as offset
	 * directives may map earlier tokens anywhere.
	 * 
	 * @param lastRealIndex offset just past the last real character
	 * @param tokens the token list, changed in place
	 */
	@SuppressWarnings("unchecked")
	protected <T extends ICMToken> void removeFakeTokens(int lastRealIndex, List<T> tokens)
	{
		for (int i = tokens.size() - 1; i >= 0; i--)
		{
			T token = tokens.get(i);
			int start = token.getStart();
			if (start >= lastRealIndex)
			{
				tokens.remove(i);
			}
			else if (token.getEnd() > lastRealIndex)
			{
				String text = token.getText();
				if (text != null && text.length() > lastRealIndex - start)
					text = text.substring(0, lastRealIndex - start);
				
				if (text != null && text.trim().length() == 0)
					tokens.remove(i);
				else if (token instanceof TokenBase)
				{
					((TokenBase)token).setEnd(lastRealIndex);
					((TokenBase)token).setText(text);
				}
				else
				{
					tokens.set(i, (T)buildToken(token.getType(), start, lastRealIndex, token.getLine(), text));
				}
			}
			else
				break;
		}
	}
}
