package com.adobe.flexbuilder.codemodel.search;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * A class that visits nodes and determines if those nodes are occurrences.
 * When {@link IAdvancedSearchVisitor#accept(IASNode)} returns true, a
 * <code>IDefinitionOccurrence</code> is returned by the search engine.
 * 
 */
public interface IAdvancedSearchVisitor
{
	/**
	 * Determines if the <code>IASNode</code> should be returned as an
	 * occurrence.  Note: This class should be careful not to modify the
	 * <code>IASNode</code> in any way.
	 * @param node	The node to inspect.
	 * @return True if the node should be returned as an occurrence, false
	 * otherwise.
	 */
	public boolean accept(IASNode node);
}
