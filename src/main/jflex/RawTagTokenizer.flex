/*
 * Raw scanner for MXML documents. It hands out one MXMLToken per call of nextToken() and null at
 * the end of the input. Offsets are absolute: the base set with setColumn() plus the characters
 * consumed. The content of a private tag (found with the tag aggregate detector) is handed out as
 * a single TOKEN_MXML_BLOB token. Every input is accepted: characters that fit no rule are skipped
 * inside a tag and are text outside one.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

%%

%public
%class RawTagTokenizer
%function nextToken
%type antlr.Token
%unicode
%char
%line

%{
	/** Base offset added to every token offset. */
	private int fColumnBase = 0;

	/** Decides where private tag content starts and ends; may be null. */
	private ITagAggregateDetector fDetector = null;

	/** True while the open tag being scanned starts an aggregate. */
	private boolean fAggregatePending = false;

	/** Text of the aggregate collected so far. */
	private StringBuilder fBlob = new StringBuilder();

	/** Offset (relative to the input) and line of the first aggregate character. */
	private int fBlobStart = 0;
	private int fBlobLine = 0;

	/**
	 * Constructor for a scanner without input; yyreset supplies it.
	 */
	public RawTagTokenizer()
	{
		this((java.io.Reader) null);
	}

	/**
	 * Clears the scanner's own state: content state, no aggregate, column base 0.
	 */
	public void reset()
	{
		fColumnBase = 0;
		fAggregatePending = false;
		fBlob.setLength(0);
		fBlobStart = 0;
		fBlobLine = 0;
		yybegin(YYINITIAL);
	}

	/**
	 * Sets the offset added to every token offset.
	 */
	public void setColumn(int offset)
	{
		fColumnBase = offset;
	}

	/**
	 * Gets the absolute offset reached: the base plus the characters consumed.
	 */
	public int getColumn()
	{
		return fColumnBase + (int) yychar;
	}

	/**
	 * Sets the detector of tags whose content is collected into one token.
	 */
	public void setTagAggregateDetector(ITagAggregateDetector detector)
	{
		fDetector = detector;
	}

	private MXMLToken buildToken(int type)
	{
		int start = fColumnBase + (int) yychar;
		return new MXMLToken(type, start, start + yylength(), yyline, yytext());
	}

	private MXMLToken buildOpenTagStart()
	{
		MXMLToken token = buildToken(MXMLTokenTypes.TOKEN_OPEN_TAG_START);
		fAggregatePending = fDetector != null && fDetector.shouldStartAggregate(token);
		return token;
	}

	private MXMLToken buildTextOrWhitespace()
	{
		String text = yytext();
		for (int i = 0; i < text.length(); i++)
		{
			if (!Character.isWhitespace(text.charAt(i)))
				return buildToken(MXMLTokenTypes.TOKEN_TEXT);
		}
		return buildToken(MXMLTokenTypes.HIDDEN_TOKEN_WHITESPACE);
	}

	private void appendToBlob()
	{
		if (fBlob.length() == 0)
		{
			fBlobStart = (int) yychar;
			fBlobLine = yyline;
		}
		fBlob.append(yytext());
	}

	private MXMLToken takeBlob()
	{
		int start = fColumnBase + fBlobStart;
		MXMLToken token = new MXMLToken(MXMLTokenTypes.TOKEN_MXML_BLOB, start, start + fBlob.length(),
				fBlobLine, fBlob.toString());
		fBlob.setLength(0);
		return token;
	}
%}

%eofval{
	if (fBlob.length() > 0)
		return takeBlob();
	return null;
%eofval}

NameStart = [:letter:] | [_:]
NameChar = {NameStart} | [:digit:] | [.\-]
Name = {NameStart} {NameChar}*
Blank = [ \t\r\n\f\u00A0\uFEFF]
TextChar = [^<] | "<" [^<!?/:_[:letter:]]

%state TAG
%state AGGREGATE

%%

<YYINITIAL> {
	"<!--" ~"-->"				{ return buildToken(MXMLTokenTypes.HIDDEN_TOKEN_COMMENT); }
	"<![CDATA[" ~"]]>"			{ return buildToken(MXMLTokenTypes.HIDDEN_TOKEN_CDATA); }
	"<?" ~"?>"					{ return buildToken(MXMLTokenTypes.HIDDEN_TOKEN_PROCESSING_INSTRUCTION); }
	"<!" [:letter:] ~">"		{ return buildToken(MXMLTokenTypes.HIDDEN_TOKEN_MARKUP_DECL_START); }
	"<" {Name}					{ yybegin(TAG); return buildOpenTagStart(); }
	"</" {Name}					{ fAggregatePending = false; yybegin(TAG); return buildToken(MXMLTokenTypes.TOKEN_CLOSE_TAG_START); }
	{TextChar}+					{ return buildTextOrWhitespace(); }
	[^]							{ return buildToken(MXMLTokenTypes.TOKEN_TEXT); }
}

<TAG> {
	{Blank}+					{ return buildToken(MXMLTokenTypes.HIDDEN_TOKEN_WHITESPACE); }
	"xmlns" (":" {NameChar}*)?	{ return buildToken(MXMLTokenTypes.TOKEN_XMLNS); }
	{Name}						{ return buildToken(MXMLTokenTypes.TOKEN_NAME); }
	"="							{ return buildToken(MXMLTokenTypes.TOKEN_EQUALS); }
	\" [^\"]* \"				{ return buildToken(MXMLTokenTypes.TOKEN_STRING); }
	' [^']* '					{ return buildToken(MXMLTokenTypes.TOKEN_STRING); }
	">"							{
									if (fAggregatePending)
									{
										fAggregatePending = false;
										fBlob.setLength(0);
										yybegin(AGGREGATE);
									}
									else
									{
										yybegin(YYINITIAL);
									}
									return buildToken(MXMLTokenTypes.TOKEN_TAG_END);
								}
	"/>"						{ fAggregatePending = false; yybegin(YYINITIAL); return buildToken(MXMLTokenTypes.TOKEN_EMPTY_TAG_END); }
	"<" {Name}					{ return buildOpenTagStart(); }
	"</" {Name}					{ fAggregatePending = false; return buildToken(MXMLTokenTypes.TOKEN_CLOSE_TAG_START); }
	[^]							{ /* stray character inside a tag: no token */ }
}

<AGGREGATE> {
	"</" {Name}					{
									MXMLToken candidate = buildToken(MXMLTokenTypes.TOKEN_CLOSE_TAG_START);
									if (fDetector == null || !fDetector.shouldEndAggregate(candidate))
									{
										appendToBlob();
									}
									else if (fBlob.length() > 0)
									{
										// hand out the content first, the close tag on the next call
										yypushback(yylength());
										return takeBlob();
									}
									else
									{
										yybegin(TAG);
										return candidate;
									}
								}
	[^<]+						{ appendToBlob(); }
	[^]							{ appendToBlob(); }
}
