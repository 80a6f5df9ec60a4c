/*
 * Raw scanner for data binding expressions in MXML text and attribute values. It hands out one
 * TOKEN_DATABINDING token per binding, from its opening brace to the matching closing brace, and
 * null at the end of the input. Text outside bindings is skipped; "\{" is a literal brace. The
 * column of a token is its character offset from the start of the input.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

%%

%public
%class RawDataBindingTokenizer
%function nextToken
%type antlr.Token
%unicode
%char
%line

%{
	/** Nesting depth of braces inside the current binding. */
	private int fDepth = 0;

	/** Text of the current binding. */
	private StringBuilder fBinding = new StringBuilder();

	/** Offset and line of the current binding's opening brace. */
	private int fBindingStart = 0;
	private int fBindingLine = 0;

	/**
	 * Constructor for a scanner without input; yyreset supplies it.
	 */
	public RawDataBindingTokenizer()
	{
		this((java.io.Reader) null);
	}

	/**
	 * Clears the scanner's own state.
	 */
	public void reset()
	{
		fDepth = 0;
		fBinding.setLength(0);
		yybegin(YYINITIAL);
	}

	/**
	 * Gets the number of characters consumed.
	 */
	public int getColumn()
	{
		return (int) yychar;
	}

	private antlr.Token takeBinding()
	{
		antlr.CommonToken token = new antlr.CommonToken(MXMLTokenTypes.TOKEN_DATABINDING, fBinding.toString());
		token.setColumn(fBindingStart);
		token.setLine(fBindingLine);
		fBinding.setLength(0);
		fDepth = 0;
		return token;
	}
%}

%eofval{
	if (fBinding.length() > 0)
	{
		yybegin(YYINITIAL);
		return takeBinding();
	}
	return null;
%eofval}

%state BINDING

%%

<YYINITIAL> {
	"\\{"						{ /* literal brace */ }
	"{"							{
									fBinding.setLength(0);
									fBinding.append(yytext());
									fBindingStart = (int) yychar;
									fBindingLine = yyline;
									fDepth = 1;
									yybegin(BINDING);
								}
	[^]							{ /* outside a binding */ }
}

<BINDING> {
	\" ([^\"\\] | \\[^])* \"	{ fBinding.append(yytext()); }
	' ([^'\\] | \\[^])* '		{ fBinding.append(yytext()); }
	"{"							{ fDepth++; fBinding.append(yytext()); }
	"}"							{
									fBinding.append(yytext());
									if (--fDepth == 0)
									{
										yybegin(YYINITIAL);
										return takeBinding();
									}
								}
	[^{}\"']+					{ fBinding.append(yytext()); }
	[^]							{ fBinding.append(yytext()); }
}
