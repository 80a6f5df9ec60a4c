package com.adobe.flexbuilder.codemodel.internal.parsing;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the source text of one ASDoc comment into tag tokens (type 20, e.g. "@param") and text
 * tokens (type 21). The description before the first tag gives one text token when it is not
 * blank, and every tag is followed by exactly one text token, even an empty one. A tag is an "@"
 * followed by letters that starts a line or follows a blank; "{@link ...}" stays text. The comment
 * delimiters and, on each line, the leading blanks and one leading run of "*" are left out of the
 * text; line breaks inside the text are kept. Offsets and lines are relative to the text read.
 */
public class ASDocTokenizer
{
	private static final String DOC_START = "/**"; //$NON-NLS-1$
	private static final String DOC_END = "*/"; //$NON-NLS-1$
	private static final String MXML_DOC_START = "<!---"; //$NON-NLS-1$
	private static final String MXML_DOC_END = "-->"; //$NON-NLS-1$

	protected boolean fIsMxml;

	/**
	 * Constructor.
	 * @param isMxml true for a comment of an MXML file, which may also be written "&lt;!--- ... --&gt;"
	 */
	public ASDocTokenizer(boolean isMxml)
	{
		fIsMxml = isMxml;
	}

	/**
	 * Reads one whole ASDoc comment and splits it into tag and text tokens.
	 * @param reader the source text of the comment, delimiters included
	 * @return the tokens in source order
	 */
	public List<ASDocToken> parseTokens(Reader reader)
	{
		String source = read(reader);

		// strip the delimiters
		int start = 0;
		int end = source.length();
		if (source.startsWith(DOC_START))
			start = DOC_START.length();
		else if (fIsMxml && source.startsWith(MXML_DOC_START))
			start = MXML_DOC_START.length();
		if (source.endsWith(DOC_END))
			end = Math.max(start, end - DOC_END.length());
		else if (fIsMxml && source.endsWith(MXML_DOC_END))
			end = Math.max(start, end - MXML_DOC_END.length());

		// the text without the leading blanks and stars of the lines; offsets[i] is the source offset of its char i
		StringBuilder text = new StringBuilder(end - start);
		int[] offsets = new int[end - start + 1];
		boolean lineStart = true;
		for (int i = start; i < end; i++)
		{
			char c = source.charAt(i);
			if (lineStart)
			{
				if (c == ' ' || c == '\t' || c == '\f')
					continue;
				lineStart = false;
				if (c == '*')
				{
					while (i + 1 < end && source.charAt(i + 1) == '*')
						i++;
					continue;
				}
			}
			if (c == '\r' && i + 1 < end && source.charAt(i + 1) == '\n')
				continue;
			if (c == '\r' || c == '\n')
			{
				c = '\n';
				lineStart = true;
			}
			offsets[text.length()] = i;
			text.append(c);
		}
		offsets[text.length()] = end;

		// split it at the tags
		List<ASDocToken> tokens = new ArrayList<ASDocToken>();
		boolean afterTag = false;
		int textStart = 0;
		int braceDepth = 0;
		int length = text.length();
		for (int i = 0; i < length; i++)
		{
			char c = text.charAt(i);
			if (c == '{')
			{
				braceDepth++;
			}
			else if (c == '}' || c == '\n')
			{
				braceDepth = c == '\n' ? 0 : Math.max(0, braceDepth - 1);
			}
			else if (c == '@' && braceDepth == 0 && (i == 0 || Character.isWhitespace(text.charAt(i - 1)))
					&& i + 1 < length && Character.isLetter(text.charAt(i + 1)))
			{
				int nameEnd = i + 1;
				while (nameEnd < length && Character.isLetterOrDigit(text.charAt(nameEnd)))
					nameEnd++;
				if (nameEnd == length || Character.isWhitespace(text.charAt(nameEnd)))
				{
					if (afterTag || text.substring(textStart, i).trim().length() > 0)
						tokens.add(buildToken(ASTokenTypes.TOKEN_ASDOC_TEXT, source, text, offsets, textStart, i));
					tokens.add(buildToken(ASTokenTypes.TOKEN_ASDOC_TAG, source, text, offsets, i, nameEnd));
					afterTag = true;
					textStart = nameEnd;
					i = nameEnd - 1;
				}
			}
		}
		if (afterTag || text.substring(textStart).trim().length() > 0)
			tokens.add(buildToken(ASTokenTypes.TOKEN_ASDOC_TEXT, source, text, offsets, textStart, length));

		return tokens;
	}

	/*
	 * Builds the token for the chars from..to (exclusive) of the stripped text.
	 */
	private ASDocToken buildToken(int type, String source, StringBuilder text, int[] offsets, int from, int to)
	{
		int start = offsets[from];
		int end = to > from ? offsets[to - 1] + 1 : start;
		return new ASDocToken(type, start, end, lineOf(source, start), text.substring(from, to));
	}

	/*
	 * Gets the line (counted from 0) of a source offset.
	 */
	private static int lineOf(String source, int offset)
	{
		int line = 0;
		for (int i = 0; i < offset; i++)
		{
			char c = source.charAt(i);
			if (c == '\n' || (c == '\r' && (i + 1 >= source.length() || source.charAt(i + 1) != '\n')))
				line++;
		}
		return line;
	}

	/*
	 * Reads the whole comment; a read error ends it.
	 */
	private static String read(Reader reader)
	{
		StringBuilder source = new StringBuilder();
		char[] buffer = new char[1024];
		try
		{
			for (int count = reader.read(buffer); count != -1; count = reader.read(buffer))
				source.append(buffer, 0, count);
		}
		catch (IOException e)
		{
			// keep what was read
		}
		return source.toString();
	}
}
