/*
 * Raw scanner for metadata text such as [Event(name="change", type="flash.events.Event")].
 * It hands out brackets, parentheses, identifiers (numbers count as identifiers), quoted strings
 * (with their quotes), '=' and ',', ASDoc comments, and one "unknown" token for any other
 * character, then null at the end of the input. Whitespace and other comments are skipped. It
 * matches every input. The column of a token is its character offset from the start of the input.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

%%

%public
%class RawMetadataTokenizer
%function nextToken
%type antlr.Token
%unicode
%char
%line

%{
	/** Token types, shared with MetadataTokenizer. */
	static final int TOKEN_SINGLE_QUOTED_STRING = 4;
	static final int TOKEN_UNKNOWN = 5;
	static final int TOKEN_IDENTIFIER = 6;
	static final int TOKEN_STRING = 8;
	static final int TOKEN_OPEN_PAREN = 21;
	static final int TOKEN_CLOSE_PAREN = 22;
	static final int TOKEN_OPEN_BRACKET = 23;
	static final int TOKEN_CLOSE_BRACKET = 24;
	static final int TOKEN_EQUALS = 25;
	static final int TOKEN_COMMA = 27;
	static final int TOKEN_ASDOC_COMMENT = 55;

	/**
	 * Constructor for a scanner without input; yyreset supplies it.
	 */
	public RawMetadataTokenizer()
	{
		this((java.io.Reader) null);
	}

	/**
	 * Clears the scanner's own state.
	 */
	public void reset()
	{
		yybegin(YYINITIAL);
	}

	/**
	 * Gets the number of characters consumed.
	 */
	public int getColumn()
	{
		return (int) yychar;
	}

	private antlr.Token token(int type)
	{
		antlr.CommonToken token = new antlr.CommonToken(type, yytext());
		token.setColumn((int) yychar);
		token.setLine(yyline);
		return token;
	}
%}

%eofval{
	return null;
%eofval}

IDENTIFIER = [:jletter:] [:jletterdigit:]* ( "." [:jletter:] [:jletterdigit:]* )*
NUMBER = [0-9]+ ( "." [0-9]* )? | 0 [xX] [0-9a-fA-F]+
WHITESPACE = [ \t\r\n\f]+

%%

{WHITESPACE}					{ /* skipped */ }
"/**/"							{ /* empty comment */ }
"/**" ~"*/"						{ return token(TOKEN_ASDOC_COMMENT); }
"/*" ~"*/"						{ /* comment */ }
"//" [^\r\n]*					{ /* comment */ }
"["								{ return token(TOKEN_OPEN_BRACKET); }
"]"								{ return token(TOKEN_CLOSE_BRACKET); }
"("								{ return token(TOKEN_OPEN_PAREN); }
")"								{ return token(TOKEN_CLOSE_PAREN); }
"="								{ return token(TOKEN_EQUALS); }
","								{ return token(TOKEN_COMMA); }
\" ( [^\"\\\r\n] | \\[^\r\n] )* \"?	{ return token(TOKEN_STRING); }
' ( [^'\\\r\n] | \\[^\r\n] )* '?	{ return token(TOKEN_SINGLE_QUOTED_STRING); }
{IDENTIFIER}					{ return token(TOKEN_IDENTIFIER); }
{NUMBER}						{ return token(TOKEN_IDENTIFIER); }
[^]								{ return token(TOKEN_UNKNOWN); }
