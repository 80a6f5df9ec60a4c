/*
 * Turns an MXML file into an ActionScript file node. It reuses MXML data cached on an open
 * document unless that data was repaired; otherwise it tokenizes the file and builds fresh MXML
 * data. It then picks the generator registered for the data's MXML version, walks the data into
 * it, and parses the generated ActionScript into the node that the generator creates. Generators
 * must be registered through registerMXMLGenerator before parseFile can yield a node. It also
 * checks candidate names for the mxml extension.
 */
package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.IMXMLToASGenerator;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLDataWalker;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASTypeConverter;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenizer;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileDocumentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXML4FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class MXMLFileHandler extends BaseFileHandler
{
	public static final String LANGUAGE = "mxml"; //$NON-NLS-1$
	private static final String LANGUAGE_DOT = "." + LANGUAGE; //$NON-NLS-1$
	public static final String STEP_TOKENIZE_MXML = "tokenize_mxml"; //$NON-NLS-1$
	public static final String STEP_PARSE_MXML = "parse_mxml"; //$NON-NLS-1$
	public static final String STEP_GENERATE_AS = "generate"; //$NON-NLS-1$


	/*****************************************************************
	 * Fields
	 */
	
	static private MXMLFileHandler sHandler = new MXMLFileHandler();
	
	/**
	 * Generators keyed by MXML version and shared by every parse on the singleton; registering the
	 * same version again replaces the earlier generator.
	 */
	private HashMap<MXMLVersion, IMXMLToASGenerator> fGenerators = new HashMap<MXMLVersion, IMXMLToASGenerator>( 2 ); 
 	

	/*****************************************************************
	 * Singleton access and constructor
	 */
	 
	public static synchronized MXMLFileHandler getHandler()
	{
		if ( sHandler == null )
		{
			sHandler = new MXMLFileHandler();
		}
		return sHandler;
	}


    private MXMLFileHandler()
    {
		super( LANGUAGE );
		// Both MXML node classes are registered with the shared serializer once, when the
		// singleton is built.
		Serializer.getSerializer().registerFileNodeType( MXML4FileNode.class );
		Serializer.getSerializer().registerFileNodeType( MXMLFileNode.class );
    }


    /*****************************************************************
	 * Public methods
	 */
	
	
	public void registerMXMLGenerator( MXMLVersion version, IMXMLToASGenerator generator )
	{
		fGenerators.put( version, generator );
	}
	

	public String[] getExtensions()
	{
		return new String[]{ LANGUAGE };
	}


	public ParseResult parseFile( IFileSpecification fileSpec, boolean isPreload, IProject project )
	{
		// A non-mxml path gets an empty result rather than null, so
		// ResourceHandlerManager.parseFile sees no node and moves on to its next handler.
		if ( !checkExtension( fileSpec.getPath(), LANGUAGE ) ) return new ParseResult(null, null, null);

		Reader is = null;
		try
		{
			String pathName = fileSpec.getPath();

			parsingStart( pathName );
			
			List<MXMLToken> tokens = null;
			MXMLData data = null;
			
			// Check if we have cached data
			if( fileSpec instanceof FileDocumentSpecification )
			{
				IDocumentSpecification document = ((FileDocumentSpecification) fileSpec).getDocument();
				if( document instanceof IMXMLDataProvider )
				{
					// When cached data is used, tokens stay null and no tokenize step is reported;
					// only the parse step is.
					data = ((IMXMLDataProvider) document).getMXMLData();
					parsingStep( STEP_PARSE_MXML, pathName, data );
				}
			}
			
			// If we don't have cached data (or if it's broken!) take the slow
			// route :(
			if( data == null || data.isDataRepaired() )
			{
				is = fileSpec.createReader();
				
				// Tokenization step
				MXMLTokenizer tokenizer = new MXMLTokenizer();
				tokens = tokenizer.parseTokens( is );
				parsingStep( STEP_TOKENIZE_MXML, pathName, tokens );
				
				// Build the MXML data from the tokens and the file path
				IPath path = new Path( fileSpec.getPath() );
				// The prefix map is read from the tokenizer after parseTokens has filled it.
				data = new MXMLData( tokens, tokenizer.getPrefixMap(), path );
				parsingStep( STEP_PARSE_MXML, pathName, data );
			}

			MXMLToASTypeConverter converter = new MXMLToASTypeConverter( data, project );

			boolean isPreloading = false;
			if( project instanceof Project )
				isPreloading = ((Project)project).isLoading();
			// Tag attributes are handled only while a Project is not loading; a project of any
			// other type, or null, counts as not preloading.
			converter.setHandleTagAttributes( !isPreloading );
			
			// The exact version is tried first; otherwise the first registered version that
			// isEquivalent is used. HashMap order is unspecified, so when several versions match,
			// which one wins is not fixed.
			IMXMLToASGenerator generator = fGenerators.get( data.getMXMLVersion() );
			if( generator == null )
			{
				Iterator<MXMLVersion> iterator = fGenerators.keySet().iterator();
				while (iterator.hasNext() )
				{
					MXMLVersion version = iterator.next();
					if (version.isEquivalent(data.getMXMLVersion()))
					{
						generator = fGenerators.get(version);
						break;
					}
				}
			}
			
			if( generator != null )
			{
				// The registered generator serves as a prototype, and each parse gets a fresh
				// instance built with the project's specification, or null when there is no
				// project.
				generator = generator.newInstance( (project != null ? project.getSpecification() : null) );
				MXMLDataWalker walker = new MXMLDataWalker( data, converter, pathName );
				walker.walkData( generator );
				
				String actionScriptData = generator.generate();
				
				// AS Generation step
				parsingStep( STEP_GENERATE_AS, pathName, actionScriptData );
	
				// Need the position of the final closing tag so we can pass it to the
				// node when parsing the AS code below.
				int nUnits = data.getUnits().length - 1;
				 // With 5 units the last index is 4; with 0 units, -1 is clamped to 0, and
				 // getUnit(0) may then return null.
				 nUnits = Math.max( nUnits, 0 );
	
				MXMLFileNode mxmlNode = generator.createNewFileNode( pathName );
				MXMLUnitData mxmlUnit = data.getUnit( nUnits );
				// A null last unit falls through without parsingEnd and returns the empty result.
				if (mxmlUnit != null)
				{
					mxmlNode.setEnd( mxmlUnit.getEnd() );
					ParseResult result = parseToASTree( mxmlNode, 
																new FileContentSpecification( actionScriptData,
																fileSpec.getPath() ), isPreloading, project );
	
					// Only assert this as complete when not preloading.
					mxmlNode.setComplete( !isPreloading );
					
					// Post-processing runs only after the ActionScript has been parsed into the
					// node.
					generator.postProcess( mxmlNode );
					
					parsingEnd(pathName );
					
					return result;
				}
			}
		}
		catch( Exception e )
		{
			// Any parse failure yields an empty result
			CMFactoryInternal.getWorkspace().log( "Problems parsing " + fileSpec.getPath(), e );
			// Any exception is logged and the end of parsing is still reported; the method then
			// returns the empty result.
			parsingEnd( fileSpec.getPath() );
		}
		finally
		{
			// Make sure we close the IS
			if( is != null ) try{ is.close(); } catch( IOException ie )
			{
				// A failure to close the reader is only logged and does not change the returned
				// result.
				CMFactoryInternal.getWorkspace().log( "Problems closing " + fileSpec.getPath(), ie );
			}
		}
		
		return new ParseResult( null, null, null ); 
	}

	
	/**
	 * Returns -1 for a foreign extension, 0 for valid, 1 for blank, 2 for keyword, 3 for bad
	 * characters and 4 for a bad first character. The keyword check runs before the blank check,
	 * and only a trailing ".mxml" is stripped. For example, "Main.mxml" gives 0, "1abc" gives 4
	 * and "a-b" gives 3.
	 */
	public int isValidName( String name, String extension )
	{
		String myName = name;
		for ( int i = 0; i < getExtensions().length; i++ )
		{
			if ( getExtensions()[i].compareTo(extension) == 0 )
			{
				// Strip the extension off the end of the name if present.
				if ( myName.endsWith( LANGUAGE_DOT ) )
					myName = myName.substring( 0, myName.length() - LANGUAGE_DOT.length() );

				// is it a keyword?
				if ( CMFactoryInternal.getASIdentifierAnalyzer().isKeyword ( myName ) )
					return 2;

				// is it blank
				if ( myName.length() == 0 )
					return 1;

				// does it start with something other than a letter or underscore
				if ( myName.charAt(0) != '_' && ! Character.isLetter( myName.charAt(0) ) )
					return 4;

				// does it contain characters other than letters, digits and underscores
				if( !myName.matches( "[_A-Za-z][_A-Za-z0-9]*" ) )
					return 3;

				return 0;			// valid name
			}
		}
		
		// unknown extension
		return -1;
	}


}
