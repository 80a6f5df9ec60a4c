package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.FastStack;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenFixer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTreeParser;
import com.adobe.flexbuilder.codemodel.internal.parsing.RepairedSyntaxError;
import com.adobe.flexbuilder.codemodel.internal.parsing.RepairingTokenBuffer;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileDocumentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.IncludeStatement;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.IASParser;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Abstract file handler/factory that other FileHandlers can base it on.
 * Gives services such as debugging and pass navigation.
 * 
 */
public abstract class BaseFileHandler implements IFileHandler, IASParser
{
	/** The major language byte string this FileHandler handles. */	
	protected String fLangName;
    protected ResourceHandlerManager fManager;

	/** Step ID to tokenize file. */
	public static final String STEP_TOKENIZE_AS = "tokenize_as";

	/** Step ID to fix-up AS tokenized file. */
	public static final String STEP_FIXUP_AS = "fixup_as";

	/** Step ID to assemble AS node tree. */
	public static final String STEP_ASSEMBLE_AS = "assemble_as";

	// run time service: asList to keep track of includes so we can report recursion issues.
    protected FastStack<String> fIncludedFiles;
	
	public BaseFileHandler(String langName)
	{
		fLangName = langName;

		fIncludedFiles = new FastStack<String>();

    	fManager = CMFactoryInternal.getResourceHandlerManager();
    	fManager.addFileHandler(this);
    }
	
	/**
	 * See if te file has the right extension.
	 * 
	 * @param pathName The file path.
	 * @return true if the path name ends with the extension.
	 */    
	public static boolean checkExtension(String pathName, String type)
	{
		if (pathName.endsWith("." + type))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * See if te file has one of the right extension.
	 * 
	 * @param pathName The file path.
	 * @return true if the path name ends with any of the extensions.
	 */    
	public static boolean checkExtension(String pathName, String[] types)
	{
		for( int i = 0; i < types.length; i++ )
			if (checkExtension(pathName, types[i]) == true)
				return true;
		return false;
	}

	public boolean canParseFile(IFileSpecification fileSpec)
	{
		if ( fileSpec instanceof FileSpecification )
			return (checkExtension(fileSpec.getPath(), getExtensions()));
		return false;
	}

	
	public void parsingStart(String pathName)
	{
		fManager.parsingStart(fLangName, pathName);
	}

	public void parsingStep(String passID, String pathName, Object passData)
	{
		fManager.parsingStep(fLangName, passID, pathName, passData);
	}

	public void parsingEnd(String pathName)
	{
		fManager.parsingEnd(fLangName, pathName);
	}

	protected ParseResult parseToASTokens( final IFileSpecification fileSpec, final ASTokenizer tokenizer, ASTokenFixer fixer, final IProject projectUnit)
	{
		Reader reader = null;	
		IASToken[] origTokens = null;
		ArrayList<IncludeStatement> includes = null;
        try
		{
        	String pathName = fileSpec.getPath();

            reader = fileSpec.createReader();
            origTokens = tokenizer.parseTokens( reader );
        	if (fManager.hasListeners())
        	{
        		this.parsingStep(STEP_TOKENIZE_AS, pathName, (Object)origTokens);
        	}
            includes = new ArrayList<IncludeStatement>();
            // Once we've fetched the tokens we hand them over to a token fixer to resolve includes and get complete lists of tokens
            // one handler serves all the pool's parser workers, so they share the include stack
            synchronized (fIncludedFiles)
            {
                fIncludedFiles.push( pathName );
                origTokens = fixer.resolveIncludes( (ASToken[]) origTokens, pathName, fIncludedFiles, includes );
                fIncludedFiles.pop();
            }
        }
        catch (FileNotFoundException e)
        {
        }
        finally
        {
        	if (reader != null)
			{
        		try {
        			reader.close();
        		}
        		catch( IOException e )
        		{
        			CMFactoryInternal.getWorkspace().log("Problems closing " + fileSpec.getPath(), e);
        		}
			}
        }

        return new ParseResult(origTokens, includes, null);
	}

	protected ParseResult parseToASTree( final FileNode node, final IFileSpecification fileSpec, boolean preloading, final IProject projectUnit )
	{
		String pathName = fileSpec.getPath();

		ASTokenizer tokenizer = ASTokenizer.getTokenizer();
		ASTokenFixer fixer = new ASTokenFixer();

    	ParseResult result = parseToASTokens( fileSpec, tokenizer, fixer, projectUnit );
    	
    	// If the file did not exist, return an error without any tokens
    	IASToken[] origTokens = result.getIncludeTokens();
    	if (origTokens == null) 
    		return result;

        IASToken[] tokens = null;

        tokens = fixer.fixTokenList( (ASToken[]) origTokens, preloading );
        RepairingTokenBuffer tokenBuffer = new RepairingTokenBuffer( tokens );

        // Provide a valid sequence of bytes to parse
        ASTreeParser assembler = new ASTreeParser( tokenBuffer );
        
        
        if (fileSpec instanceof IDocumentSpecification || fileSpec instanceof FileDocumentSpecification)
        {
            assembler.setCollectErrors(true);
        }

        if (node.getEnd() == -1)
			node.setEnd(tokenizer.getEndOffset());
        
        assembler.parseFile(node);
        
        // Inform listeners...
        if (fManager.hasListeners())
        {
        	this.parsingStep(STEP_FIXUP_AS, pathName, (Object)tokenBuffer);
        	this.parsingStep(STEP_ASSEMBLE_AS, pathName, (Object)node);
        }

        // Now we tell if this is an includer file
        node.setHasIncludes(result.getIncludeStatements().size() > 0);
        
        /*
         * Get syntax errors from assembler if we were collecting them
         * and intercept any repaired syntax errors
         */
        if (fileSpec instanceof IDocumentSpecification || fileSpec instanceof FileDocumentSpecification || fileSpec instanceof FileContentSpecification)
        {
        	Collection<ISyntaxError> syntaxErrors = assembler.getSyntaxErrors();
        	ASToken[] insertedTokens = fixer.getInsertedTokens();
        	for (int i = 0; i < insertedTokens.length; i++)
        		syntaxErrors.add(new RepairedSyntaxError(insertedTokens[i], pathName));
        	
        	node.setSyntaxErrors(syntaxErrors);
        }
        
        // At the end we make sure to explicitely make sure we're not an incomplete file.
        // Except if this is a preloading file, then we don't know.
        node.setComplete( !preloading );
        
		result.setBaseNode(node);

        return result;
	}
	
	public IFileNode parse(final Reader reader, final IProject projectUnit)
	{
	    IFileSpecification fileSpec = new IFileSpecification()
	    {
            @Override
            public boolean isOpen()
            {
                return false;
            }
            
            @Override
            public String getPath()
            {
                return "temp." + getExtensions()[0];
            }
            
            @Override
            public long getLastModified()
            {
                return 0;
            }
            
            @Override
            public Reader createReader() throws FileNotFoundException
            {
                return reader;
            }
	    };
	    
        ParseResult result = parseFile( fileSpec, false, projectUnit );
        if( result != null )
        {
            IFileNode node = result.getNode();
            if( node instanceof NodeBase )
            {
                NodeBase nodeBase = (NodeBase)node;
                nodeBase.setParent( (NodeBase)projectUnit.getTreeBaseNode() );
                ((FileNode)nodeBase).addedToProject(null);
                return node;
            }
        }
        return null;
	}

	@Override
    public IFileNode parse(final String content, IProject projectUnit)
    {
        return parse( new NonLockingStringReader( content ), projectUnit );
    }
}
