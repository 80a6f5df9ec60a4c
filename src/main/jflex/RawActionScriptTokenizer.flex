/*
 * Raw scanner for ActionScript 3. It hands out ASTokens with the types of ASTokenTypes and null at
 * the end of the input; ASTokenizer turns these raw tokens into parser tokens. Keywords come out
 * as identifiers (79), braces as 9/10, comments (ASDoc included) as 8/16, and E4X literals as runs
 * of 14 with their {...} bindings as 17/18. Whether a regular expression or an XML literal may
 * start depends on the previous token: YYINITIAL is code where an operand is expected, OPERATOR is
 * code where an operator is expected. The start of a token is its character offset from the
 * beginning of the input; lines count from 0. No input makes the scanner throw.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

%%

%public
%class RawActionScriptTokenizer
%function nextToken
%type antlr.Token
%unicode
%char
%line

%{
	/** Words after which an operand is expected, so that "/" starts a regular expression. */
	private static final java.util.Set<String> OPERAND_WORDS = new java.util.HashSet<String>(
		java.util.Arrays.asList("return", "throw", "case", "new", "in", "typeof", "delete", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"void", "instanceof", "is", "as", "else", "do")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/** Type of the last token handed out in code. */
	private int fLastType = -1;

	/** True right after the word "new", where "<" opens a typed literal. */
	private boolean fAfterNew = false;

	/** Nesting depth of code braces (9 increments it, 10 decrements it). */
	private int fBraceDepth = 0;

	/** Close types (34 or 102) owed for the open type arguments, innermost last. */
	private java.util.ArrayList<Integer> fCloseTypes = new java.util.ArrayList<Integer>();

	/** Element depth inside the current XML literal. */
	private int fXmlDepth = 0;

	/** Open XML bindings, innermost last: the XML state to go back to, fXmlDepth, fBraceDepth. */
	private java.util.ArrayList<int[]> fBindings = new java.util.ArrayList<int[]>();

	/**
	 * Constructor for a scanner without input; yyreset supplies it.
	 */
	public RawActionScriptTokenizer()
	{
		this((java.io.Reader) null);
	}

	/**
	 * Clears the scanner's own context, so that the next input starts in plain code.
	 */
	public void reset()
	{
		fLastType = -1;
		fAfterNew = false;
		fBraceDepth = 0;
		fCloseTypes.clear();
		fXmlDepth = 0;
		fBindings.clear();
		yybegin(YYINITIAL);
	}

	/**
	 * Gets the number of characters consumed so far (at the end: all of the input).
	 */
	public int getColumn()
	{
		return (int) yychar;
	}

	private ASToken token(int type)
	{
		return new ASToken(type, (int) yychar, (int) yychar + yylength(), yyline, yytext());
	}

	/**
	 * Builds a code token and chooses whether an operand or an operator comes next.
	 */
	private ASToken code(int type)
	{
		boolean operandNext;
		switch (type)
		{
			case 79:
				operandNext = OPERAND_WORDS.contains(yytext());
				break;
			case 34:
			case 71:
			case 102:
			case 113:
			case 115:
			case 116:
			case 118:
			case 120:
				operandNext = false;
				break;
			case 108:
			case 109:
				// postfix after an operand, prefix before one
				operandNext = yystate() != OPERATOR;
				break;
			default:
				operandNext = true;
				break;
		}
		if (type == 74 || type == 9 || type == 10)
			fCloseTypes.clear();
		fAfterNew = type == 79 && yytext().equals("new"); //$NON-NLS-1$
		fLastType = type;
		yybegin(operandNext ? YYINITIAL : OPERATOR);
		return token(type);
	}

	/**
	 * A "<" that opens a typed literal after "new": only the "<" is taken.
	 */
	private ASToken typedLiteralOpen()
	{
		yypushback(yylength() - 1);
		fCloseTypes.add(34);
		return code(33);
	}

	/**
	 * A ">" that closes open type arguments (only the first ">" is taken), else an operator.
	 */
	private ASToken closeTypeOr(int type)
	{
		if (fCloseTypes.isEmpty())
			return code(type);
		yypushback(yylength() - 1);
		return code(fCloseTypes.remove(fCloseTypes.size() - 1));
	}

	/**
	 * Ends an XML literal; an operator is expected after it.
	 */
	private ASToken endXml()
	{
		fXmlDepth = 0;
		fLastType = 14;
		yybegin(OPERATOR);
		return token(14);
	}

	/**
	 * Opens a binding "{" inside an XML literal; code follows.
	 */
	private ASToken openBinding(int xmlState)
	{
		fBindings.add(new int[] { xmlState, fXmlDepth, fBraceDepth });
		fXmlDepth = 0;
		fLastType = 17;
		yybegin(YYINITIAL);
		return token(17);
	}

	/**
	 * Closes the innermost binding and goes back into its XML literal.
	 */
	private ASToken closeBinding()
	{
		int[] binding = fBindings.remove(fBindings.size() - 1);
		fXmlDepth = binding[1];
		fLastType = 18;
		yybegin(binding[0]);
		return token(18);
	}
%}

%eofval{
	return null;
%eofval}

%state OPERATOR
%xstate XML_TAG, XML_CONTENT, XML_CLOSE_TAG

WhiteSpace = [ \t\f\r\n\u000B\u00A0\uFEFF\u2028\u2029]
LineChar = [^\r\n\u2028\u2029]
Identifier = [:jletter:] [:jletterdigit:]*
Number = 0[xX][0-9a-fA-F]+ | ([0-9]+ ("." [0-9]*)? | "." [0-9]+) ([eE] [+-]? [0-9]+)?
DoubleString = \" ([^\"\\\r\n\u2028\u2029] | \\{LineChar})* (\" | \\)?
SingleString = \' ([^\'\\\r\n\u2028\u2029] | \\{LineChar})* (\' | \\)?
RegexClass = "[" ([^\]\\\r\n\u2028\u2029] | \\{LineChar})* "]"
RegexFirst = [^*/\\\[\r\n\u2028\u2029] | \\{LineChar} | {RegexClass}
RegexChar = [^/\\\[\r\n\u2028\u2029] | \\{LineChar} | {RegexClass}
Regex = "/" {RegexFirst} {RegexChar}* "/" [a-zA-Z]*
XmlNameStart = [:jletter:]
Directive = \u263a [^\u263a\u263b\r\n\u2028\u2029]* \u263b

%%

/* code, where an operand is expected */
<YYINITIAL> {
	{Regex}								{ return code(118); }
	"<" / ({XmlNameStart} | "{")		{ if (fAfterNew) return typedLiteralOpen();
										  fXmlDepth = 0; fLastType = 14; yybegin(XML_TAG); return token(14); }
	"<>"								{ if (fAfterNew) return typedLiteralOpen();
										  fXmlDepth = 1; fLastType = 14; yybegin(XML_CONTENT); return token(14); }
	"<!--" ~"-->"						{ return endXml(); }
	"<![CDATA[" ~"]]>"					{ return endXml(); }
	"<?" ~"?>"							{ return endXml(); }
}

/* code */
<YYINITIAL, OPERATOR> {
	{WhiteSpace}+						{ /* skipped */ }
	"//" {LineChar}*					{ return token(8); }
	"/*" ~"*/"							{ return token(16); }
	"/*" !([^]* "*/" [^]*)				{ return token(16); }
	"\u263astop\u263b"					{ return code(124); }
	"\u263a{\u263b"						{ return code(46); }
	"\u263a}\u263b"						{ return code(47); }
	{Directive}							{ return token(15); }

	{Identifier}						{ return code(79); }
	{Number}							{ return code(113); }
	{DoubleString} | {SingleString}		{ return code(115); }

	"{" {WhiteSpace}* "}"				{ return code(41); }
	"{"									{ fBraceDepth++; return code(9); }
	"}"									{ if (!fBindings.isEmpty() && fBindings.get(fBindings.size() - 1)[2] == fBraceDepth)
											return closeBinding();
										  fBraceDepth--; return code(10); }
	"(" 								{ return code(70); }
	")"									{ return code(71); }
	"[" {WhiteSpace}* "]"				{ if (fLastType == 34) { yypushback(yylength() - 1); return code(119); }
										  return code(116); }
	"["									{ return code(119); }
	"]"									{ return code(120); }

	";"									{ return code(74); }
	","									{ return code(39); }
	":"									{ return code(40); }
	"::"								{ return code(123); }
	"."									{ return code(58); }
	".."								{ return code(11); }
	"..."								{ return code(78); }
	"?"									{ return code(103); }
	"@"									{ return code(31); }
	".<" / {WhiteSpace}* ({XmlNameStart} | "*")
										{ fCloseTypes.add(102); return code(101); }
	".<"								{ return code(35); }

	"="									{ return code(59); }
	"*="								{ return code(fLastType == 40 ? 22 : 104); }
	"+=" | "-=" | "/=" | "%=" | "<<=" | "&=" | "|=" | "^="
										{ return code(104); }
	"&&=" | "||="						{ return code(107); }
	">" | ">=" | ">>" | ">>>"				{ return closeTypeOr(105); }
	">>=" | ">>>="						{ return closeTypeOr(104); }
	"<"									{ if (fAfterNew) return typedLiteralOpen(); return code(105); }
	"==" | "!=" | "===" | "!==" | "<=" | "<<" | "&" | "|" | "^" | "&&" | "||" | "/" | "%"
										{ return code(105); }
	"*"									{ return code(106); }
	"++"								{ return code(108); }
	"--"								{ return code(109); }
	"!" | "~"							{ return code(110); }
	"+"									{ return code(111); }
	"-"									{ return code(112); }

	[^]									{ /* any other character is skipped */ }
}

/* inside a start tag of an XML literal */
<XML_TAG> {
	"{"									{ return openBinding(XML_TAG); }
	">"									{ fXmlDepth++; yybegin(XML_CONTENT); return token(14); }
	"/>"								{ if (fXmlDepth <= 0) return endXml();
										  yybegin(XML_CONTENT); return token(14); }
	\" [^\"]* \" | \' [^\']* \'			{ return token(14); }
	[^{>/\"\']+							{ return token(14); }
	[^]									{ return token(14); }
}

/* between the tags of an XML literal */
<XML_CONTENT> {
	"{"									{ return openBinding(XML_CONTENT); }
	"</"								{ yybegin(XML_CLOSE_TAG); return token(14); }
	"<!--" ~"-->"						{ return token(14); }
	"<![CDATA[" ~"]]>"					{ return token(14); }
	"<?" ~"?>"							{ return token(14); }
	"<"									{ yybegin(XML_TAG); return token(14); }
	[^<{]+								{ return token(14); }
	[^]									{ return token(14); }
}

/* inside an end tag of an XML literal */
<XML_CLOSE_TAG> {
	"{"									{ return openBinding(XML_CLOSE_TAG); }
	">"									{ fXmlDepth--;
										  if (fXmlDepth <= 0) return endXml();
										  yybegin(XML_CONTENT); return token(14); }
	[^{>]+								{ return token(14); }
}
