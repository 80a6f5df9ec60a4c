package com.adobe.flexbuilder.codemodel.tree;

import org.osgi.framework.Version;

/**
 * The interface for the Node type associated with a SWC file. This has a variety of extensions superceding the
 * IFileNode.
 * 
 */
public interface ISWCFileNode extends IFileNode
{
	/**
	 * @return the version of the SWC file specified in the latent SWF <FileAttributes> tag, if one exists
	 */
	public Version getFlexVersion();
	
	/**
	 * @return whether or not the SWC has associated comments
	 */
	public boolean hasAssociatedComments();
}
