package com.adobe.flexbuilder.codemodel.search;

/**
 * Base interface that behaves just like <code>IOccurrence</code>, but stores
 * a range of text that it matches.
 * 
 */
public interface ITextualOccurrence extends IOccurrence
{
    /**
     * Enum class to indicate whether the match was found inside of a string or a comment.
     */
    public enum MatchContext
    {
        STRING_CONTEXT, COMMENT_CONTEXT, GENERIC_CONTEXT
    }
    
    /**
     * If the text occurs in a comment or string literal this is the hehavior
     * @return return the type of context where this occurrence was found.
     */
    public MatchContext getMatchContext();

    /**
     * The text, in full, that matched. this is a range from start offset included
     * to end offset.
     * @return the value of the text that matched, this is not the full node.
     */
	public String getText();
}
