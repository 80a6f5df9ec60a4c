package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;

/**
 * This serves as a repair instruction for the parser. When the AST is constructed using the parser, syntax errors can
 * be generated at any point when a decision is made given badly formatted input. This is especially true in the face of
 * a scanner generating a context exception.
 * 
 * As a significant amount of the IDE experience depends on the AST being present even in the face of a significant
 * immediate syntax error, the parser provides a system of integrated error repair. To this end, the parser exposes a non
 * error state when applying the token values it generates. However, storing the applied token values would lead to a
 * non-editable AST, which could lead to confusion on the user end when, for instance, source edits are made by preview
 * engine but the preview engine draws from the non-edited AST. In order to pragmatically mitigate this, the parser
 * actuall does store all of its actions, including its repair actions, within an internal list of errors. This is the
 * interface describing a single repair action - the original error attached to the repair and the kind of token
 * inserted.
 * 
 * The list of repair action nodes should be inspected when valid editability of this AST is required. Any edits should
 * be extensions to the AST or modifications not overlapping with error regions.
 * 
 */
public interface IRepairedSyntaxError extends ISyntaxError
{
	/**
	 * @return the token kind applied on repair
	 */
	public IASToken.ASTokenKind getRepairKind();
}
