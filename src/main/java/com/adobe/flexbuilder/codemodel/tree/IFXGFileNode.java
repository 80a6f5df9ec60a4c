package com.adobe.flexbuilder.codemodel.tree;

import org.osgi.framework.Version;

/**
 * The interface for the Node type associated with an FXG file. This node type exposes the version of FXG in use.
 */
public interface IFXGFileNode extends IMXMLFileNode
{
	/**
	 * @return the version of the FXG file specified in the <Graphic> tag.
	 */
	public Version getFXGVersion();
}
