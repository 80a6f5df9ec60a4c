/*
 * JFlex specification of the raw CSS scanner under CSSTokenizer. It gives antlr tokens whose column
 * is the character offset of the token, with the types of CSSTokenTypes, in the order the CSS model
 * (CSSData, CSSRuleSetData, CSSDeclarationData, CSSNamespaceData, CSSMediaData) reads them.
 * Unterminated comments and strings end at the end of the input; no input makes it throw.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.CommonToken;
import antlr.Token;

%%

%public
%class RawCSSTokenizer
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
	 * Puts the scanner back to the top level of a style sheet.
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

/* declaration names, then values, then the preludes of @-rules and media queries */
%state DECL_NAME, DECL_VALUE, AT_PRELUDE, MEDIA, MEDIA_FEATURE, MEDIA_VALUE

WS = [ \t\f\r\n\u00A0\uFEFF]
Comment = "/*" [^*]* "*"+ ([^/*] [^*]* "*"+)* "/"
OpenComment = "/*" [^*]* ("*"+ [^/*] [^*]*)* "*"*
/* strings: an unterminated one ends at the end of the line, and only as the last part of a token */
DOpen = \" ([^\"\\\r\n] | \\ [^])*
SOpen = ' ([^'\\\r\n] | \\ [^])*
ClosedString = {DOpen} \" | {SOpen} '
OpenString = {DOpen} | {SOpen}
String = {ClosedString} | {OpenString}
Ident = "-"? [A-Za-z_] [-A-Za-z0-9_]*
AtKeyword = "@" [-A-Za-z_] [-A-Za-z0-9_]*

/* a selector: everything up to "{", trimmed, never starting with "/" (a comment) or "@" */
SelStart = [^ \t\f\r\n\u00A0\uFEFF{};/@]
SelPart = [^ \t\f\r\n\u00A0\uFEFF{};/]
Selector = {SelStart} (({SelPart} | {WS})* {SelPart})?

/* a value: runs to a blank, ";" or "}"; parenthesised groups and strings are swallowed whole */
VChar = [^ \t\f\r\n\u00A0\uFEFF;{}(\"'/]
VCharNoStar = [^ \t\f\r\n\u00A0\uFEFF;{}(\"'/*]
Paren = "(" ([^)\"';{}\r\n] | {ClosedString})* ")"?
VPart = {VChar} | "/" {VCharNoStar} | {Paren} | {ClosedString}
Value = {VPart}+ {OpenString}? | {OpenString}
Url = [uU][rR][lL] {Paren}

/* a media feature value: runs to ")", trimmed */
FPart = [^ \t\f\r\n\u00A0\uFEFF();{}\"'] | {ClosedString}
FeatureValue = {FPart} (({FPart} | {WS})* ({FPart} | {OpenString}))? | {OpenString}

%%

{WS}+				{ }
{Comment}			{ return buildToken(8); }
{OpenComment}		{ return buildToken(8); }

<YYINITIAL>
{
	{AtKeyword}		{
						if (yytext().equalsIgnoreCase("@media"))
							yybegin(MEDIA);
						else
							yybegin(AT_PRELUDE);
						return buildToken(10);
					}
	{Selector}		{ return buildToken(7); }
	"{"				{ yybegin(DECL_NAME); return buildToken(2); }
	"}"				{ return buildToken(3); }
	";"				{ return buildToken(6); }
}

<DECL_NAME>
{
	{Ident}			{ return buildToken(4); }
	":"				{ yybegin(DECL_VALUE); return buildToken(5); }
	";"				{ return buildToken(6); }
	"{"				{ return buildToken(2); }
	"}"				{ yybegin(YYINITIAL); return buildToken(3); }
}

<DECL_VALUE>
{
	{Value}			{ return buildToken(1); }
	"/"				{ return buildToken(1); }
	";"				{ yybegin(DECL_NAME); return buildToken(6); }
	"{"				{ yybegin(DECL_NAME); return buildToken(2); }
	"}"				{ yybegin(YYINITIAL); return buildToken(3); }
}

<AT_PRELUDE>
{
	{Ident}			{ return buildToken(11); }
	{String}		{ return buildToken(9); }
	{Url}			{ return buildToken(9); }
	";"				{ yybegin(YYINITIAL); return buildToken(6); }
	"{"				{ yybegin(DECL_NAME); return buildToken(2); }
	"}"				{ yybegin(YYINITIAL); return buildToken(3); }
}

<MEDIA>
{
	{Ident}			{
						String word = yytext();
						if (word.equalsIgnoreCase("and"))
							return buildToken(17);
						else if (word.equalsIgnoreCase("or"))
							return buildToken(18);
						else if (word.equalsIgnoreCase("not"))
							return buildToken(19);
						else if (word.equalsIgnoreCase("only"))
							return buildToken(20);
						return buildToken(14);
					}
	","				{ return buildToken(18); }
	"("				{ yybegin(MEDIA_FEATURE); return buildToken(12); }
	"{"				{ yybegin(YYINITIAL); return buildToken(2); }
	";"				{ yybegin(YYINITIAL); return buildToken(6); }
	"}"				{ yybegin(YYINITIAL); return buildToken(3); }
}

<MEDIA_FEATURE>
{
	{Ident}			{ return buildToken(15); }
	":"				{ yybegin(MEDIA_VALUE); return buildToken(5); }
	")"				{ yybegin(MEDIA); return buildToken(13); }
}

<MEDIA_VALUE>
{
	{FeatureValue}	{ return buildToken(16); }
	")"				{ yybegin(MEDIA); return buildToken(13); }
}

<MEDIA_FEATURE, MEDIA_VALUE>
{
	"{"				{ yybegin(YYINITIAL); return buildToken(2); }
	";"				{ yybegin(YYINITIAL); return buildToken(6); }
	"}"				{ yybegin(YYINITIAL); return buildToken(3); }
}

/* anything else is skipped, so that no input makes the scanner fail */
[^]					{ }
