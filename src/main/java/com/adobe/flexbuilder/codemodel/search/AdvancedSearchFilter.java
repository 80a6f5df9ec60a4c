package com.adobe.flexbuilder.codemodel.search;

/**
 * A SearchFilter containing extra advanced filters.
 * 
 */
public class AdvancedSearchFilter extends SearchFilter
{
	private IAdvancedSearchVisitor fSearchNodeVisitor;
	
	/**
	 * Constructor.  Creates an advanced search filter from a normal filter.
	 * @param stdFilter  The normal filter specifying the types of occurrences
	 * to find.
	 */
	public AdvancedSearchFilter(SearchFilter stdFilter)
	{
		super(stdFilter.getFindReferences(), stdFilter.getFindDeclarations(), 
				stdFilter.getFindTextualMatches());
	}
	
	/**
	 * Set the maximum number of occurrences to return.
	 * @param occurrenceLimit The occurrrence limit.
	 */
	public void setOccurrencesLimit(int occurrenceLimit)
	{
		fOccurrenceLimit = occurrenceLimit;
	}
	
	/**
	 * Sets a special visitor to determine if a node is an occurrence.
	 * @param visitor	The visitor to use.
	 */
	public void setAdvancedSearchVisitor(IAdvancedSearchVisitor visitor)
	{
		fSearchNodeVisitor = visitor;
	}
	
	/**
	 * @return	The visitor to use.
	 */
	public IAdvancedSearchVisitor getAdvancedSearchVisitor()
	{
		return fSearchNodeVisitor;
	}
}
