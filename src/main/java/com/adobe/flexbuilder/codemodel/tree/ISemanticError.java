package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for a semantic error - an error that originates post parsing as a result of definition AST analysis.
 * Semantic errors inherit from standard syntax errors but also provide an additional layer of information.
 * 
 * @see ISyntaxError
 */
public interface ISemanticError extends ISyntaxError
{
	public enum SemanticErrorKind
	{
		/**
		 * When illegal namespace is present in definitions
		 */
		ILLEGAL_NAMESPACE,

		/**
		 * Seen when too many specifiers are present in a modifier set (Skeletal modifiers, public/private, overrides
		 * dynamics, etc.)
		 */
		ILLEGAL_MODIFIER,

		/**
		 * Seen when multiple definitions coexist in the same scope.
		 */
		MULTIPLE_DEFINITIONS,

		/**
		 * Seen when many constructs in MXML files do not match the name of the file they were contained in.
		 */
		NAME_MISMATCH,

		/**
		 * Seen when a type or function return is missing a type annotation
		 */
		MISSING_TYPE,

		/**
		 * Seen when a declared use of a custom namespace is never followed by an assignment
		 */
		MISSING_NAMESPACE_URI,

		/**
		 * Seen when the equality operator is used in an unscoped if statement
		 */
		ACCIDENTAL_ASSIGNMENT
	}

	/**
	 * @return The type of error this represents
	 */
	SemanticErrorKind getErrorKind();
}
