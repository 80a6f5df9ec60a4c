package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ITextualDefinitionOccurrence;
import com.adobe.flexbuilder.codemodel.search.ITextualOccurrence;

/**
 * <p>
 * Simple implementation of a ITextualDefinitionOccurrence object
 * </p>
 */
public class TextualDefinitionOccurrence extends DefinitionRelativeLocation implements ITextualDefinitionOccurrence
{
	/**
	 * stored context
	 */
	private ITextualOccurrence.MatchContext fMatchContext;
	
	/**
	 * stored text
	 */
	private String fText;
	
	/**
	 * stored probable identifier kind
	 */
	private ProbableIdentifierType fLikelyKind;
	
	/**
	 * stored probable type
	 */
	private ProbableType           fLikelyType = ProbableType.UNKNOWN;

	/** 
	 * Constructor
	 */
	public TextualDefinitionOccurrence( IOccurrence other )
	{
		super(other);
	}

	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public void setMatchContext( ITextualOccurrence.MatchContext context )
	{
		fMatchContext = context;
	}
	
	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public ITextualOccurrence.MatchContext getMatchContext()
	{
		return fMatchContext;
	}

	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public void setText(String text)
	{
		fText = text;
	}

	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public String getText() 
	{
		return fText;
	}

	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public void setProbableIdentifierType(ProbableIdentifierType kind)
	{
		fLikelyKind = kind;
	}

	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public ProbableIdentifierType getProbableIdentifierType()
	{
		return fLikelyKind;
	}

	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public void setProbableType(ProbableType type)
	{
		fLikelyType = type;
	}

	/** 
	 * From ITextualDefinitionOccurrence
	 */
	public ProbableType getProbableType()
	{
		return fLikelyType;
	}
	

}
