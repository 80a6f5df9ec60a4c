package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.Token;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Tokenizes metadata text into the {@link MetadataToken}s that {@link MetadataParser} reads:
 * tag names (9 Event, 10 Effect, 11 Style, 57 any other), brackets (23, 24), parentheses
 * (21, 22), attribute names (26), values (8 strings without their quotes, 6 identifiers and
 * numbers) and ASDoc comments (55).
 */
public class MetadataTokenizer
{
	protected ArrayList<MetadataToken> fTokenList;
	protected boolean fInMeta;
	protected boolean fInAttrList;
	protected int fAdjust = 0;

	/**
	 * The last token added, which a following '=' turns into an attribute name.
	 */
	private MetadataToken fLastToken;

	/**
	 * Returns a new tokenizer.
	 */
	public static synchronized MetadataTokenizer getTokenizer()
	{
		return new MetadataTokenizer();
	}

	private MetadataTokenizer()
	{
		super();
		fTokenList = null;

		fInMeta = false;
		fInAttrList = false;
	}

	/**
	 * Set the character start offset to use for each of the translated {@link MetadataToken}s generated.
	 *
	 * @param startOffset The starting offset for all metadata tokens.
	 */
	public void setAdjust(int startOffset)
	{
		fAdjust = startOffset;
	}

	/**
	 * Parse a set of metadata tokens from a character stream.
	 *
	 * @param input The metadata text to tokenize.
	 * @return The translated metadata tokens (a list the caller may change).
	 */
	public List<MetadataToken> parseTokens(Reader input)
	{
		RawMetadataTokenizer raw = new RawMetadataTokenizer(input);

		fInMeta = false;
		fInAttrList = false;
		fLastToken = null;
		fTokenList = new ArrayList<MetadataToken>(100);

		for (;;)
		{
			Token tok;
			try
			{
				tok = raw.nextToken();
			}
			catch (Exception e)
			{
				// The scanner matches any character, so only a failing reader gets here.
				break;
			}

			if (tok == null)
				break;
			handleToken(tok);
		}

		return fTokenList;
	}

	/**
	 * Translate the given raw token to a MetadataToken.
	 *
	 * @param token A raw metadata token.
	 */
	protected void handleToken(final Token token)
	{
		String txt = token.getText();
		int col = token.getColumn() + fAdjust;	// Adjust the column value according to the adjustment given.
		int end = col + txt.length();
		int lineNumber = token.getLine();
		switch (token.getType())
		{
			case RawMetadataTokenizer.TOKEN_IDENTIFIER:
				if (!fInAttrList)
				{
					// Outside an attribute list this is the metadata name.
					add(new MetadataToken(getNameType(txt), col, end, lineNumber, txt));
				}
				else
				{
					// A value, unless an '=' follows.
					add(new MetadataToken(6, col, end, lineNumber, txt));
				}
				break;

			case RawMetadataTokenizer.TOKEN_EQUALS:
				if (fInAttrList && fLastToken != null && fLastToken.getType() == 6)
					fLastToken.setType(26);
				break;

			case RawMetadataTokenizer.TOKEN_OPEN_PAREN:
				fInAttrList = true;
				add(new MetadataToken(21, col, end, lineNumber, txt));
				break;

			case RawMetadataTokenizer.TOKEN_CLOSE_PAREN:
				fInAttrList = false;
				add(new MetadataToken(22, col, end, lineNumber, txt));
				break;

			case RawMetadataTokenizer.TOKEN_OPEN_BRACKET:
				if (fInAttrList)
				{
					// Still inside an attribute list: close it with a synthetic, zero-length ')'.
					fInAttrList = false;
					add(new MetadataToken(22, col, col, lineNumber, ")"));
				}
				if (fInMeta)
				{
					// A tag is already open: close it with a synthetic, zero-length ']'.
					add(new MetadataToken(24, col, col, lineNumber, "]"));
				}
				fInMeta = true;
				add(new MetadataToken(23, col, end, lineNumber, txt));
				break;

			case RawMetadataTokenizer.TOKEN_CLOSE_BRACKET:
				if (fInAttrList)
				{
					fInAttrList = false;
					add(new MetadataToken(22, col, col, lineNumber, ")"));
				}
				// Closes the current metadata tag.
				add(new MetadataToken(24, col, end, lineNumber, txt));
				fInMeta = false;
				break;

			case RawMetadataTokenizer.TOKEN_SINGLE_QUOTED_STRING:
			case RawMetadataTokenizer.TOKEN_STRING:
			{
				// Strip the surrounding quotes so the token holds only the value.
				char quote = token.getType() == RawMetadataTokenizer.TOKEN_STRING ? '"' : '\'';
				if (txt.length() > 0 && txt.charAt(0) == quote)
				{
					col++;
					txt = txt.substring(1);
				}
				int len = txt.length();
				if (len > 0 && txt.charAt(len - 1) == quote && (len < 2 || txt.charAt(len - 2) != '\\'))
				{
					end--;
					txt = txt.substring(0, len - 1);
				}
				add(new MetadataToken(8, col, end, lineNumber, txt));
				break;
			}

			case RawMetadataTokenizer.TOKEN_ASDOC_COMMENT:
				add(new MetadataToken(55, col, end, lineNumber, txt));
				break;

			default:
				// ',' and unknown characters are not passed on.
				break;
		}
	}

	private void add(MetadataToken token)
	{
		fTokenList.add(token);
		fLastToken = token;
	}

	/**
	 * Returns the token type of a tag name: 9 for Event, 10 for Effect, 11 for Style, else 57.
	 */
	private static int getNameType(String name)
	{
		if ("Event".equals(name)) //$NON-NLS-1$
			return 9;
		if ("Effect".equals(name)) //$NON-NLS-1$
			return 10;
		if ("Style".equals(name)) //$NON-NLS-1$
			return 11;
		return 57;
	}

	/**
	 * Build a metadata name token to inject into the parse stream directly.
	 *
	 * @param id The name, like 'Event' or 'DefaultProperty'.
	 * @return The new token (type 9, 10 or 11 for Event, Effect or Style, else 57).
	 */
	public static MetadataToken buildNameToken(String id)
	{
		return new MetadataToken(getNameType(id), -1, -1, -1, id);
	}

	/**
	 * Build a metadata attribute name token to inject into the parse stream directly.
	 *
	 * @param id The attribute name, like 'name'.
	 * @param pid The type of the name token of the tag the attribute belongs to.
	 * @return The new token.
	 */
	public static MetadataToken buildIdentifierToken(String id, int pid)
	{
		return MetadataSimpleTokenizer.buildIdentifierToken(id, pid);
	}

	/**
	 * Build a metadata string value token (without quotes) to inject into the parse stream directly.
	 *
	 * @param id The value, like 'change' or '30'.
	 * @return The new token.
	 */
	public static MetadataToken buildStringToken(String id)
	{
		return MetadataSimpleTokenizer.buildStringToken(id);
	}

	/** Builds a '[' token to inject into the parse stream directly. */
	public static MetadataToken buildOpenBraceToken()
	{
		return MetadataSimpleTokenizer.buildOpenBraceToken();
	}

	/** Builds a ']' token to inject into the parse stream directly. */
	public static MetadataToken buildCloseBraceToken()
	{
		return MetadataSimpleTokenizer.buildCloseBraceToken();
	}

	/** Builds a '(' token to inject into the parse stream directly. */
	public static MetadataToken buildOpenParenToken()
	{
		return MetadataSimpleTokenizer.buildOpenParenToken();
	}

	/** Builds a ')' token to inject into the parse stream directly. */
	public static MetadataToken buildCloseParenToken()
	{
		return MetadataSimpleTokenizer.buildCloseParenToken();
	}
}
