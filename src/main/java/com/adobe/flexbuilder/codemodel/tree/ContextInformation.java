package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * The public description type of a context information . This provides a high level view of the code model data
 * necessary to construct context information proposals in the IDE environment. The context information is generated in
 * the code model and then interpreted in the IDE to provide the editing model features. The framework also supports the
 * ability to create this type externally, so code completion in the IDE can be implemented without the use of the code
 * model if necessary.
 */
public class ContextInformation
{
	/**
	 * The category of context information
	 */
	public static enum ContextCategory
	{
		/**
		 * Context is for an overridden function.
		 */
		OVERRIDE_FUNCTION,

		/**
		 * Context is for a function call.
		 */
		FUNCTION_CALL
	}

	/**
	 * The captured category for this token
	 */
	protected ContextCategory fCategory;

	/**
	 * The offset at which the context information starts.
	 */
	protected int fStartOffset;

	/**
	 * The array of definitions included in this context information.
	 */
	protected IDefinition[] fDefinitions;

	public ContextInformation(ContextCategory pCategory, int pStartOffset, IDefinition[] pDefinitions)
	{
		fCategory = pCategory;
		fStartOffset = pStartOffset;
		fDefinitions = pDefinitions;
	}

	/**
	 * @return the category
	 */
	public ContextCategory getCategory()
	{
		return fCategory;
	}

	/**
	 * @return the startOffset
	 */
	public int getStartOffset()
	{
		return fStartOffset;
	}

	/**
	 * @return the definitions
	 */
	public IDefinition[] getDefinitions()
	{
		return fDefinitions;
	}

}
