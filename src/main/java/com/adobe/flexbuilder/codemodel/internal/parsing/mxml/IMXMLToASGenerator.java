package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

/**
 * Converts MXML to AS data.
 */

public interface IMXMLToASGenerator extends IMXMLDataVisitor
{	
	/**
	 * Generate the real output AS file.
	 * 
	 * @return String containing file
	 */
	public String generate();
	
	/**
	 * Perform post processing on the resulting file node.
	 * 
	 * @param node
	 */
	public void postProcess(MXMLFileNode node);
	
	/**
	 * Create a new MXMLFileNode of the real type of class that this generator outputs.
	 * 
	 * @param outputClassName - Class to parse as an output.
	 */
	public MXMLFileNode createNewFileNode(String outputClassName);
	
	/**
	 * Retrieve a new instance of this generator for the specified projet.  It needs to be
	 * a new instance so if the generator keeps any sort of state, it'll get reset.
	 * 
	 * @param project
	 * @return the new generator
	 */
	public IMXMLToASGenerator newInstance(IProjectSpecification project);
}
