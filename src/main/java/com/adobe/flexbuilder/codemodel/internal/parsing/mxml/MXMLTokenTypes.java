/*
 * Integer type codes for MXML tokens, used by the MXML tokenizer, its token fixing and balancing
 * steps, and the generated parsers. Interface fields are implicitly final, so each is a
 * compile-time constant that can serve as a switch label, and every value here is distinct.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

/**
 * Token type definitions for all MXML tokenizers and generated parsers.
 */
public interface MXMLTokenTypes
{
    //
    // Special tokens (as used by ANTLR)
    //

    public static int EOF = 1;
    public static int NULL_TREE_LOOKAHEAD = 3;

    //
    // Non-parsed hidden tokens
    //

    public static int HIDDEN_TOKEN_NEWLINE = 4;
    public static int HIDDEN_TOKEN_LETTER = 5;
    public static int HIDDEN_TOKEN_DIGIT = 6;
    public static int HIDDEN_TOKEN_HEX_DIGIT = 7;
    public static int HIDDEN_TOKEN_ID_FIRST = 8;
    public static int HIDDEN_TOKEN_ID_FOLLOW = 9;

    public static int HIDDEN_TOKEN_WHITESPACE = 10;
    public static int HIDDEN_TOKEN_CDATA = 11;
    public static int HIDDEN_TOKEN_COMMENT = 12;
    /**
     * Out of numeric order. The tokenizer retypes comments that open with three dashes to this
     * type after rewriting their text.
     */
    public static int HIDDEN_TOKEN_ASDOC_COMMENT = 32;
    public static int HIDDEN_TOKEN_PROCESSING_INSTRUCTION = 13;
    public static int HIDDEN_TOKEN_MARKUP_DECL_START = 14;

    //
    // Token types
    //

    // MXML tag open/ending/end
    public static int TOKEN_OPEN_TAG_START = 15;
    public static int TOKEN_CLOSE_TAG_START = 16;
    public static int TOKEN_TAG_END = 17;
    public static int TOKEN_EMPTY_TAG_END = 18;

    // Other MXML tag parts
    public static int TOKEN_NAME = 19;
    public static int TOKEN_EQUALS = 20;
    public static int TOKEN_STRING = 21;
    public static int TOKEN_TEXT = 22;

    // Other
    public static int TOKEN_COMMENT_START = 23;
    public static int TOKEN_COMMENT_END = 24;
    public static int TOKEN_PROCESSING_INSTRUCTION = 25;
    public static int TOKEN_CDATA_START= 26;
    public static int TOKEN_CDATA_END = 27;

    // Databinding
    public static int TOKEN_DATABINDING = 28;
    
    /**
     * Assigned to the part after the first dot when a tag name is split by
     * MXMLTokenizer.parseTagName.
     */
    public static int TOKEN_STATE_NAME = 29;
    
    public static int TOKEN_MXML_BLOB = 30;
    
    /**
     * The tokenizer never passes this type on. It retypes the token to TOKEN_NAME after noting it
     * as a namespace declaration.
     */
    public static int TOKEN_XMLNS = 31;

}
