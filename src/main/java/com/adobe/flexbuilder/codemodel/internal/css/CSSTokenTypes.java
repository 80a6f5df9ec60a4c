/*
 * Integer codes for CSS token kinds, compared against CSSToken.getType() in the switch statements
 * of the parsing constructors to decide whether a token extends the current construct or ends it.
 * Each code must stay distinct, since two equal constants used as labels in one switch would not
 * compile.
 */
package com.adobe.flexbuilder.codemodel.internal.css;

public interface CSSTokenTypes
{
    public static final int TOKEN_VALUE = 1;
    public static final int TOKEN_LBRACE = 2;
    public static final int TOKEN_RBRACE = 3;
    public static final int TOKEN_NAME = 4;
    public static final int TOKEN_COLON = 5;
    public static final int TOKEN_SEMICOLON = 6;
    public static final int TOKEN_SELECTOR = 7;
    public static final int TOKEN_COMMENT = 8;
    public static final int TOKEN_STRING_LITERAL = 9;
    public static final int TOKEN_AT_RULE = 10;
    public static final int TOKEN_AT_VALUE = 11;
    public static final int TOKEN_LROUNDBRACE = 12;
    public static final int TOKEN_RROUNDBRACE = 13;
    public static final int TOKEN_MEDIA_TYPE = 14;
    public static final int TOKEN_MEDIA_FEATURE_NAME = 15;
    public static final int TOKEN_MEDIA_FEATURE_VALUE = 16;
    public static final int TOKEN_AND = 17;
    public static final int TOKEN_OR = 18;
    public static final int TOKEN_NOT = 19;
    public static final int TOKEN_ONLY = 20;
}
