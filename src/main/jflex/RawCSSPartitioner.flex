/*
 * JFlex specification of the raw scanner under CSSPartitionScanner. It gives only the partitions
 * the editor colours apart: comments (8) and quoted strings (9), as antlr tokens whose column is
 * the character offset of the token. Everything else is skipped; no input makes it throw.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.CommonToken;
import antlr.Token;

%%

%public
%class RawCSSPartitioner
%function nextToken
%type antlr.Token
%unicode
%char
%line

%{
	/**
	 * Gets the character offset of the last token, or the number of characters read once the end
	 * of the input was reached.
	 */
	public int getColumn()
	{
		return (int) yychar;
	}

	/**
	 * Puts the scanner back to its initial state.
	 */
	public void reset()
	{
		yybegin(YYINITIAL);
	}

	/*
	 * Builds a token of the given type from the matched text, with the line and, as the column,
	 * the character offset of the match.
	 */
	private Token buildToken(int type)
	{
		CommonToken token = new CommonToken(type, yytext());
		token.setLine(yyline);
		token.setColumn((int) yychar);
		return token;
	}
%}

%eofval{
	return null;
%eofval}

Comment = "/*" [^*]* "*"+ ([^/*] [^*]* "*"+)* "/"
OpenComment = "/*" [^*]* ("*"+ [^/*] [^*]*)* "*"*
DString = \" ([^\"\\\r\n] | \\ [^])* \"?
SString = ' ([^'\\\r\n] | \\ [^])* '?

%%

{Comment}			{ return buildToken(8); }
{OpenComment}		{ return buildToken(8); }
{DString}			{ return buildToken(9); }
{SString}			{ return buildToken(9); }
[^/\"']+			{ }
/* anything else is skipped, so that no input makes the scanner fail */
[^]					{ }
