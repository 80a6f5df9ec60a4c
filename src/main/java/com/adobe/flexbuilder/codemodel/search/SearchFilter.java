package com.adobe.flexbuilder.codemodel.search;

/**
 * A structure defining what occurrences should be found.
 * Entity matches search entities or where things are used.
 * Implied elements search inside comment blocks.
 * Textual searches are simple string compares that have an alleged
 * value, but the source of the string comparison may just
 * be a comment, or a string. The entity should be a variable
 * named apple in the example below.
 * <code>
 * public var apple
 * /** looking for apple everywhere is a good idea **\/
 * var blather:String = "Where's the apple?"
 * </code>
 * @public
 */
public class SearchFilter
{
    private static final int MAX_LIMIT = 100000;
	protected boolean fReferences;
	protected boolean fDeclarations;
    protected boolean fTextMatches;
    protected int fOccurrenceLimit = MAX_LIMIT; //big number, means no limit
    protected float fFuzzy = -1;
    public static final SearchFilter REFERENCES_FILTER = new SearchFilter(true, false, false);
    public static final SearchFilter DECLARATIONS_FILTER = new SearchFilter(false, true, false);
    public static final SearchFilter TEXTUAL_MATCHES = new SearchFilter(false, false, true);
    public static final SearchFilter ALL_OCCURRENCES = new SearchFilter(true, true, false);
    public static final SearchFilter FUZZY_TEXTUAL_MATCHES = new SearchFilter(.05f);
    public static final SearchFilter ALL_OCCURRENCES_AND_TEXT = new SearchFilter(true, true, true);
    
    /**
     * Get the filter, search for entity locations, or Implied Elements comments and strings.
     * Or both.
     */
    public SearchFilter(boolean references, boolean declarations, boolean textualMatches)
    {
        fReferences = references;
        fDeclarations = declarations;
        fTextMatches = textualMatches;
    }
    
    /**
     * Get the filter, search for entity locations, or Implied Elements comments and strings.
     * Or both.
     * 
     * @param limit the maximum number of occurrences to return.
     */
    public SearchFilter(boolean references, boolean declarations, boolean textualMatches, int limit)
    {
    	this(references, declarations, textualMatches);
    	fOccurrenceLimit = limit;
    }
    
    public SearchFilter(float levs, int limit)
    {
        fTextMatches = true;
        fOccurrenceLimit = limit;
        fFuzzy = levs;
    }
    
    public SearchFilter(float levs)
    {
    	fFuzzy = levs;
    	fTextMatches = true;
    }
    
    public float getFuzzyTextSearchDistance()
    {
    	return fFuzzy;
    }
    
    public boolean isFuzzyTextSearch()
    {
    	if (fFuzzy != -1)
    		return true;
    	return false;
    }

    public boolean getFindReferences()
    {
        return fReferences;
    }

    public boolean getFindDeclarations()
    {
        return fDeclarations;
    }
    
    public boolean getFindTextualMatches()
    {
    	return fTextMatches;
    }
    
    public int getOccurrencesLimit()
    {
    	return fOccurrenceLimit;
    }
    
    public boolean hasOccurrencesLimit()
    {
        if (fOccurrenceLimit != MAX_LIMIT)
    	    return true;
        return false;
    }
}
