package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ITextualOccurrence;

/**
 * <p>
 * Simple implementation of a ITextualOccurrence object. Starts just like any other standard search Occurrence 
 * but adds additional parameters about the text and its context.
 * </p>
 */
public class TextualOccurrence extends Occurrence implements ITextualOccurrence
{
	
	/**
	 * the context hint for this text
	 */
	private MatchContext fMatchContext;
	
	/** 
	 * the text from this occurrence
	 */
	private String fText;

	/** 
	 * From Occurrence
	 */
	public TextualOccurrence(String resourceName, int start, int end)
	{
		super(resourceName, start, end);
	}

	/** 
	 * From ITextualOccurrence
	 */
	public void setText(String text)
	{			
		fText = text;
	}

	/** 
	 * From ITextualOccurrence
	 */
	public void setMatchContext(MatchContext context)
	{
		fMatchContext = context;
	}

	/** 
	 * Constructor
	 */
	public TextualOccurrence( IOccurrence occurrence ) 
	{
		super( occurrence);
	}

	/** 
	 * From ITextualOccurrence
	 */
	public MatchContext getMatchContext()
	{
		return fMatchContext;
	}

	/** 
	 * From ITextualOccurrence
	 */
	public String getText() 
	{
		return fText;
	}
}
