package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IClass;

/**
 * The interface for the Node type associated with a MXML file. Note that all MXML file AST nodes are associated with a
 * class even when an ActionScript script block is provided.
 * 
 */
public interface IMXMLFileNode extends IFileNode
{
	/**
	 * @return the class associated with this MXML file
	 */
	public IClass getIClass();
}
