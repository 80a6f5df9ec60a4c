/*
 * Dispatches work to registered file and container handlers and fans out parse events to
 * listeners. Each list is consulted in registration order, and for inspecting and parsing the
 * first handler that produces something wins. The parse and reparse result types returned by
 * handlers are defined here as well.
 */
package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.IncludeStatement;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResourceHandlerManager
{
	/*****************************************************************
	 * Instance Fields 
	 */
	 
	private ArrayList<IFileHandler> fFileHandlers = new ArrayList<IFileHandler>();
	/**
	 * Container handlers are queried in the order they were added.
	 */
	private ArrayList<IContainerHandler> fContainerHandlers = new ArrayList<IContainerHandler>();
	/**
	 * The same listener added twice receives each event twice until it is removed twice.
	 */
	private ArrayList<IResourceHandlerListener> fEventListeners = new ArrayList<IResourceHandlerListener>();
	
	/*****************************************************************
	 * Constructors
	 */
	 
	public ResourceHandlerManager()
	{

	}


	/*****************************************************************
	 * Public methods 
	 */
	
	public void addFileHandler( IFileHandler fileHandler )
	{
		fFileHandlers.add( fileHandler );
	}
	
	
	public void addContainerHandler( IContainerHandler containerHandler )
	{
		fContainerHandlers.add( containerHandler );
	}


	/**
	 * Returns true as soon as any container handler accepts the spec; with no handlers it returns
	 * false.
	 */
	public boolean canInspectContainer( IFileSpecification spec )
	{
		for ( Iterator<IContainerHandler> iter = fContainerHandlers.iterator(); iter.hasNext(); )
		{
			IContainerHandler handler = iter.next();
			if ( handler.canInspectContainer( spec ) )
			{	
				return true;
			}
		}
		
		return false;
	}


	/**
	 * The first container handler that returns contents for the
	 * specification wins.
	 * 
	 * @param spec
	 * @return the container contents, or <code>null</code> if no handler
	 *         could inspect the specification
	 */
	public List<IFileSpecification> inspectContainer( IFileSpecification spec )
	{
		// Only FileSpecification instances are offered to handlers; any other spec returns null
		// without asking them.
		if ( spec instanceof FileSpecification == false )
		{
			return null;
		}
		
		for (Iterator<IContainerHandler> iter = fContainerHandlers.iterator(); iter.hasNext();)
		{
			IContainerHandler handler = iter.next();
			List<IFileSpecification> proxies = handler.inspectContainer( spec );
			if ( proxies != null )
			{
				return proxies;
			}
		}
		
		return null;
	}
	
	
	public boolean canParseFile( IFileSpecification aSpecification )
	{
		// The first file handler to recognize the spec is allowed to parse it.
		for ( Iterator<IFileHandler> iter = fFileHandlers.iterator(); iter.hasNext(); )
		{
			IFileHandler handler = iter.next();
			// Returns true if any handler accepts the spec. parseFile does not consult this method
			// and calls every handler's parseFile directly.
			if ( handler.canParseFile( aSpecification ) )
				return true;
		}

		return false;
	}


	/**
	 * The first file handler to parse the specification into a node
	 * provides the result.
	 * 
	 * @param aSpecification
	 * @param isPreload
	 * @param project
	 * @return the first result with a node, or <code>null</code>
	 */
	public ParseResult parseFile( IFileSpecification aSpecification, boolean isPreload, IProject project )
	{
		for ( Iterator<IFileHandler> iter = fFileHandlers.iterator(); iter.hasNext(); )
		{
			IFileHandler handler = iter.next();
			ParseResult result = handler.parseFile( aSpecification, isPreload, project );
			// A result without a node, such as MXMLFileHandler's empty result for a non-mxml path,
			// is skipped so the next handler can try; if none produces a node, null is returned.
			if ( result != null && result.getNode() != null )
			{
				return result;
			}
		}

		return null;
	}

	
	public void registerListener(IResourceHandlerListener el )
	{
		fEventListeners.add( el );
	}
	
	public boolean hasListeners()
	{
		if ( fEventListeners.size() > 0 )
			return true;
		else
			return false;
	}

	public void unregisterListener(IResourceHandlerListener el )
	{
		// Removes only the first equal occurrence.
		fEventListeners.remove( el );
	}
	
	
	public void parsingStart( String language, String pathName )
	{
		// The live list is iterated, so a listener that registers or unregisters during the
		// callback makes the iterator throw ConcurrentModificationException.
		Iterator<IResourceHandlerListener> iter = fEventListeners.iterator();
		while ( iter.hasNext() )
		{
			IResourceHandlerListener el = iter.next();
			el.parsingStart( language, pathName );
		}					
	}


	/**
	 * The type of passData depends on the pass; MXMLFileHandler sends a token list, MXMLData or
	 * the generated ActionScript string.
	 */
	public void parsingStep( String language, String passID, String pathName, Object passData )
	{
		Iterator<IResourceHandlerListener> iter = fEventListeners.iterator();
		while ( iter.hasNext() )
		{
			IResourceHandlerListener el = iter.next();
			el.parsingStep( language, passID, pathName, passData );
		}					
	}


	public void parsingEnd( String language, String pathName )
	{
		Iterator<IResourceHandlerListener> iter = fEventListeners.iterator();
		while ( iter.hasNext() )
		{
			IResourceHandlerListener el = iter.next();
			el.parsingEnd( language, pathName );
		}					
	}

	/**
	 * Only handlers that list the extension are asked. A handler's -1 means it does not claim the
	 * extension, so the search continues; the first other code is returned.
	 */
	public int isValidName( String name, String extension )
	{
		for (Iterator<IFileHandler> iter = fFileHandlers.iterator(); iter.hasNext();)
		{
			IFileHandler handler = iter.next();
			String[] extensions = handler.getExtensions();
			for ( int i = 0; i < extensions.length; i++ )
			{
				if ( extensions[i].compareTo(extension) == 0 )
				{
					int ret = handler.isValidName(name, extension);
					if ( ret != -1 )
					{
						return ret;
					}
				}
			}
		}
		
		// unknown extension
		return -1;
	}


	/*****************************************************************
	 * File Handler Results
	 */
	public interface IParseResult
	{
		public IFileNode getNode();
	}
	
	
	/**
	 * Any of the three parts may be null; a result built as (null, null, null) means nothing was
	 * parsed.
	 */
	public static class ParseResult implements IParseResult
	{
		protected IASToken[] fIncludeTokens;
		protected List<IncludeStatement> fIncludeStatements;
		protected IFileNode fBaseNode;

		public ParseResult( IASToken[] includeTokens, List<IncludeStatement> includeStatements, IFileNode node )
		{
			fIncludeTokens = includeTokens;
			fIncludeStatements = includeStatements;
			fBaseNode = node;
		}
		

		public IASToken[] getIncludeTokens()
		{
			return fIncludeTokens;
		}
		
		public List<IncludeStatement> getIncludeStatements()
		{
			return fIncludeStatements;
		}

		public IFileNode getNode()
		{
			return fBaseNode;
		}

		/**
		 * Use this method with caution.
		 * It is not part of the IParseResult interface.
		 */
		public void setBaseNode( IFileNode node )
		{
			// Replaces the node that getNode returns and that ResourceHandlerManager.parseFile
			// uses to decide whether a result counts.
			fBaseNode = node;
		}
	}

	
	/**
	 * Contains information resulting from a reparse.
   * {@link #getFileChanged()} reports whether the new file node differs
   * from {@link #getOldFile()}.
	 */
	public static class ReparseResult implements IParseResult
	{
	  /**
	   * All three fields stay null until their setters are called.
	   */
	  private FileNode fOldFile;
	  private FileNode fNewFile;
	  private List<IncludeStatement> fNewIncludes;
	  
	  public boolean getFileChanged(){
      // Compares references rather than using equals; if both files are null, it reports no
      // change.
      if ( fOldFile != fNewFile ) return true;
      return false;
	  }
	  
	  public FileNode getOldFile(){
      return fOldFile;
	  }

    public IFileNode getNode(){
      return fNewFile;
    }

    public List<IncludeStatement> getNewIncludes(){
      return fNewIncludes;
    }
    
    public void setOldFile( FileNode oldFile ){
      fOldFile = oldFile;
    }
    
    public void setNewFile( FileNode newFile ){
      fNewFile = newFile;
    }
    
    public void setNewIncludes( List<IncludeStatement> newIncludes ){
      fNewIncludes = newIncludes;
    }
  }
}
