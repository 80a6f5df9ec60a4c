package com.adobe.flexbuilder.codemodel.search;

/**
 * Occurrences based on definitions. Rather than returning
 * just a path and a text range for text match searching,
 * these occurrences return a definition that was found,
 * or whether it can be inferred to refer to a particular
 * <code>IDefinition</code>.
 * 
 * 
 */
public interface ITextualDefinitionOccurrence extends ITextualOccurrence, IDefinitionRelativeLocation
{
	/**
	 * An enumeration type to indicate what this extended occurrence 
	 * could be referring to.  This class is descriptive and used for
	 * simple highlighting treatments, it does not denote or report on
	 * the actual definition.
	 * 
	 */
	public enum ProbableType
    {
        CLASS,
        INTERFACE,
        VARIABLE,
        FUNCTION,
        PACKAGE,
        NAMESPACE,
        UNKNOWN
    }
    
    /**
     * ProbableType might say variable but that could be a string like var input:String = "q".
     */
    public enum ProbableIdentifierType
    {
    	SHORT_NAME, QUALIFIED_NAME
    }
	
    /**
     * Gets the probable type of this TextualDefinitionOccurrence.
     * @return The kind of definition this is likely referring to.
     */
	public ProbableType getProbableType();
	
    /**
     * Gets the probable identifier type of this TextualDefinitionOccurrence.
     * variable can mean a string too.
     * @return short or qualified name
     */
	public ProbableIdentifierType getProbableIdentifierType();
}
