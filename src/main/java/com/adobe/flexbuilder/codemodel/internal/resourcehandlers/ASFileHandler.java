package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenFixer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * Default AS file handler and factory.
 * 
 */
public class ASFileHandler extends BaseFileHandler
{
	/** The language byte string this FileHandler handles. */
	public static final String LANGUAGE = "as";
	private static final String LANGUAGE_DOT = ".as";

	public static synchronized ASFileHandler getHandler()
	{
		if ( sHandler == null )
			sHandler = new ASFileHandler();
		return sHandler;
	}

	private static ASFileHandler sHandler = null;
	
	private ASFileHandler()
	{
		super( LANGUAGE );
	}
	
	@Override
	public String[] getExtensions()
	{
		String[] extensions = new String[1];
		extensions[0] = LANGUAGE;
		return extensions;
	}

	/**
	 * Enter a file spec, get an ASTokenized ( and possibly fixed up ) parse result.
	 * 
	 * @param fileSpec An IDocument or IFileSpecification to parse.
	 * @return Parse result container with AS tokens.
	 */
	public ParseResult parseToASTokens(final IFileSpecification fileSpec, final IProject project)
	{
		// Make sure that the file is an AS file
		if (checkExtension(fileSpec.getPath(), LANGUAGE) == false) 
			return new ParseResult(null, null, null);

		ASTokenFixer fixer = new ASTokenFixer();

		ParseResult result = parseToASTokens(fileSpec, ASTokenizer.getTokenizer(), fixer, project);
		
		return result;
	}
	
	/**
	 * Enter a file spec, get an ASTree parse result.
	 * 
	 * @param fileSpec An IFileSpecification to parse.
	 * @return Parse result container with AS nodes.
	 */
	public ParseResult parseFile(final IFileSpecification fileSpec, boolean preloading, final IProject projectUnit)
	{
		// Make sure that the file is an AS file
		if (checkExtension(fileSpec.getPath(), LANGUAGE) == false) 
			return new ParseResult(null, null, null);

		parsingStart(fileSpec.getPath());

		ParseResult result = parseToASTree( new FileNode(fileSpec.getPath()), fileSpec, preloading, projectUnit);
		
		parsingEnd(fileSpec.getPath());

		return result; 
	}
	
	public int isValidName(String name, String extension)
	{
		String myName = name;

        for ( int ii = 0; ii < getExtensions().length; ii++ )
        {
        	if ( getExtensions()[ii].compareTo( extension ) == 0 )
        	{
        		if (myName.endsWith( LANGUAGE_DOT ))
        		{
        			myName = myName.substring( 0, myName.length() - LANGUAGE_DOT.length() );
        		}
        		// Check for keywords
        		if (CMFactoryInternal.getASIdentifierAnalyzer().isKeyword(myName))
        		{
        			return 2;
        		}
        		
        		// Check for empty
        		if (myName.length() == 0)
        		{
        			return 1;
        		}
        		// Check for number first character
        		if ((myName.charAt(0) == '_') || (myName.charAt(0) == '$') || Character.isLetter(myName.charAt(0)))
				{
        			// The first character is valid, check for all subsequent
        			if (myName.matches("[_$A-Za-z][_$A-Za-z0-9]*"))
					{
        				// No error
        				return 0;
					}
				}
        		else return 4; // Error 4: invalid first character
        		return 3; // Error 3: invalid identifier, check allowed characters
        	}
        }
        return -1; // Error -1: invalid extension
	}
    
}
