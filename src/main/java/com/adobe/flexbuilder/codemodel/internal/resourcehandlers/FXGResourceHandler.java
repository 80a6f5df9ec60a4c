/*
 * Parses an FXG file by building ActionScript class source from the file's base name with
 * FXGToASClass. That text goes through the shared parseToASTree pipeline of BaseFileHandler, which
 * fills an FXGFileNode. Construction registers FXGFileNode with the serializer, and the
 * synchronized lazy getHandler keeps that to one handler.
 */
package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.parsing.fxg.FXGToASClass;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.internal.tree.FXGFileNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class FXGResourceHandler extends BaseFileHandler
{
	/** The language byte string this FileHandler handles. */
	public static final String LANGUAGE = "fxg";
	private static final String LANGUAGE_DOT = ".fxg";

	public static synchronized FXGResourceHandler getHandler()
	{
		if ( sHandler == null )
			sHandler = new FXGResourceHandler();
		return sHandler;
	}

	private static FXGResourceHandler sHandler = null;
	
	private FXGResourceHandler()
	{
		super( LANGUAGE );
		
		Serializer.getSerializer().registerFileNodeType(FXGFileNode.class);
	}
	
    public ParseResult parseFile(final IFileSpecification fileSpec, boolean preloading, final IProject project)
    {
        // Make sure that the file is an FXG file
        if (checkExtension(fileSpec.getPath(), LANGUAGE) == false) return new ParseResult(null, null, null);
        
        // Only the path of fileSpec is used here. For "/src/Star.fxg", removeFileExtension gives
        // "/src/Star" and lastSegment gives "Star", the name passed to FXGToASClass.
        FXGFileNode file = new FXGFileNode(fileSpec.getPath());
        IPath path = new Path(fileSpec.getPath());
        path = path.removeFileExtension();
        FXGToASClass fxgClass = new FXGToASClass( path.lastSegment() );
        parsingStart(fileSpec.getPath());
        // The FileContentSpecification keeps the original .fxg path, so the node and its errors
        // name that file. That spec type makes parseToASTree attach syntax errors and
        // repaired-token errors to the node.
        ParseResult result = parseToASTree(file, new FileContentSpecification(fxgClass.toString(), fileSpec.getPath()), preloading, project);
        parsingEnd(fileSpec.getPath());
        return result;
    }
    
    @Override
    public String[] getExtensions()
    {
        String[] extensions = new String[1];
        extensions[0] = LANGUAGE;
        return extensions;
    }
    
    /**
     * Unlike the AS handler, '$' is not allowed here. "My$Shape.fxg" becomes "My$Shape", passes
     * the first-character test and fails the regex, giving 3. "3D.fxg" gives 4. A non-ASCII first
     * letter passes Character.isLetter but fails the ASCII-only regex, giving 3.
     */
    public int isValidName(String name, String extension)
    {
        String myName = name;

        for ( int ii = 0; ii < getExtensions().length; ii++ )
        {
            if ( getExtensions()[ii].compareTo( extension ) == 0 )
            {
                // Only the exact lowercase ".fxg" suffix is removed. "Shape.FXG" keeps its dot,
                // which fails the regex and returns 3.
                if (myName.endsWith( LANGUAGE_DOT ))
                    myName = myName.substring( 0, myName.length() - LANGUAGE_DOT.length() );
                
                // Check for keywords
                if (CMFactoryInternal.getASIdentifierAnalyzer().isKeyword(myName))
                    return 2;
                
                // Check for empty
                if (myName.length() == 0)
                    return 1;
                
                // Check for number first character
                if ((myName.charAt(0) == '_') || Character.isLetter(myName.charAt(0)))
                {
                    // The first character is valid, check for all subsequent
                    if (!myName.matches("[_A-Za-z][_A-Za-z0-9]*"))
                        return 3;
                }
                else
                    return 4; // Error 4: invalid first character
                
                return 0;
            }
        }
        // compareTo is case-sensitive, so an extension of "FXG" also ends up here.
        return -1; // Error -1: invalid extension
    }
}
