/*
 * Error tied to an AST node rather than a token: its offset and length come from the node's start
 * and end, and it carries a semantic error kind.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ISemanticError;

/**
 * Inherits a start offset and length from a parent node.
 */
public class SemanticError extends SyntaxError implements ISemanticError
{
	private SemanticErrorKind fErrorKind;

	
	/**
	 * Constructor. Source objects should be instances of the ASTree node classes used by the parser.
	 * @param source Node used to determine location and length.
	 */
	public SemanticError(IASNode source, SemanticErrorKind kind, String filePath)
	{
		super(filePath);
		
		// A null source leaves the offset and length at zero and the kind null; the line is always
		// left at 0.
		if (source != null)
		{
			fStart = source.getStart();
			fLength = source.getEnd() - source.getStart();
			fErrorKind = kind;
		}
	}

	@Override
	public SemanticErrorKind getErrorKind()
	{
		return fErrorKind;
	}

}
