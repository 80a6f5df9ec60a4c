package com.adobe.flexbuilder.codemodel.scanner;

import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.Reader;

public interface IASParser
{
	/**
	 *  Parses the content provided in the stream into nodes for a given project.
     * The project is used for naming lookup rules.
	 *  @param ins File contents to parse as an input stream.
	 * @param ns IProject context.
	 *  @return The AST file node for the file specified.
	 */
    public IFileNode parse(Reader ins, IProject ns);
    

	/**
	 *  Parses the content provided in the string into nodes for a given project.
     * The project is used for naming lookup rules.
	 *  @param content File contents to parse as a string.
	 * @param ns IProject context.
	 *  @return The AST file node for the file specified.
	 */
    public IFileNode parse(String content, IProject ns);     
}
