/*
 * Keeps a Lucene index of the ActionScript and MXML sources behind each swc library, so that Find
 * References can report hits inside libraries. fileAdded compares the library against the
 * catalog's timestamps and the existing index, deletes stale documents, and queues the library's
 * source paths in fQueue under the library path. afterProjectLoad and processDeferredFiles drain
 * that queue onto the shared thread pool, one task per library, and a CountDownLatch sized to the
 * batch lets a caller wait until every task has finished. Searches are narrowed to one library
 * through the swcKey term, hits become SWCOccurrence objects, and the verifiers in accept live
 * only for the length of one findOccurrences call.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.concurrent.CMThreadPool;
import com.adobe.flexbuilder.codemodel.internal.concurrent.ICMPoolRunnable;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLDataWalker;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASTypeConverter;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ISearchCollector;
import com.adobe.flexbuilder.codemodel.search.ISearchProgressListener;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermVectorOffsetInfo;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopScoreDocCollector;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * SWCIndexer - manages the index of reference data for Flex SWC's.
 */
public class SWCSearchDataProvider extends BaseSearchDataProvider
{
	/**
	 * Prefix for pool task IDs; joined with the library path, it lets fileAdded ask the pool
	 * through hasRunnable whether that library already has a task.
	 */
	private static final String SWCINDEXER = "SWCIndexer"; //$NON-NLS-1$
	/**
	 * Pending work, mapping each library path to the source file paths still to be indexed;
	 * fileAdded fills it and the drain loops remove entries as they hand them to the pool.
	 */
	private Map<String, String[]> fQueue = Collections.synchronizedMap(new HashMap<String, String[]>(10));
	/**
	 * Per-library timestamps that fileAdded consults to skip unchanged libraries; the catalog is
	 * saved in closeIndex and updated at the end of indexFiles.
	 */
	private SWCIndexCatalog fCatalog = new SWCIndexCatalog();
	protected DefinitionVerifier fVerifier;
	protected MXMLDefinitonVerifier fMXMLVerifier;
	/**
	 * Counts the unfinished tasks of the current batch and is null when no batch is pending; each
	 * task counts down once, either in indexFiles or in rejected.
	 */
	private CountDownLatch fLatch;
	
	/**
	 * Constructor.
	 */
	protected SWCSearchDataProvider()
	{
		// Catalog entries describe documents in the index, so they are dropped when the base class
		// reports that the index was reset.
		super("SWCReferenceIndex"); //$NON-NLS-1$
		if( this.checkWasReset() )
			fCatalog.clear();
		start();
	}
	
	@Override
	public void closeIndex()
	{
		// The catalog is saved before the base class closes the index.
		fCatalog.saveCatalog();
		super.closeIndex();
	}

	@Override protected double getRAMBufferSize() { return 1.5; }
	@Override protected boolean initializeOnStart() { return false; }
	@Override protected boolean attemptToUnlockOnError() { return true; }
	
	@Override  
	protected IOccurrence buildOccurrence(Document document, TermVectorOffsetInfo offsets)
	{
		// indexFiles stores "true" here, and such documents become SWCOccurrence objects carrying
		// the library name and the source path; other documents are built by the base class.
		Field field = document.getField( "isSWC" ); //$NON-NLS-1$
		boolean isSWC = Boolean.valueOf(field.stringValue()).booleanValue();
		if( isSWC )
		{
			String swcName = document.getField( "swcPath" ).stringValue(); //$NON-NLS-1$
			return new SWCOccurrence( swcName, document.getField( "path" ).stringValue(), offsets.getStartOffset(), offsets.getEndOffset()); //$NON-NLS-1$
		}
		
		return super.buildOccurrence(document, offsets);
	}
	
	/**
	 * This is a plain suffix test against "swc" with no dot, and a null name gives false.
	 */
	private boolean isIndexableFile(String fileName)
	{
		if( fileName != null )
		{
			return fileName.endsWith( getValidExtension() );
		}
		return false;
	}
	
	/**
	 * adaptQuery uses this to skip query files, and it accepts ".as" sources as well as libraries.
	 */
	boolean isIndexableFileInternal(String fileName)
	{
		if( !isIndexableFile(fileName))
		{
			// ActionScript sources are indexable as well
			if( fileName.endsWith(".as") ) //$NON-NLS-1$
				return true;
			return false;
		}
		return true;
	}

	
	@Override
	public String getValidExtension()
	{
		return "swc"; //$NON-NLS-1$
	}
	
	/**
	 * The method first waits on any batch left by afterProjectLoad, then optimizes and updates the
	 * empty flag. After that it drains whatever is still queued as a new batch and waits for it in
	 * the same way. The finally block always clears the deferral flag and marks the index as
	 * needing optimization.
	 */
	@Override
	protected synchronized void processDeferredFiles(ISearchProgressListener listener, IQuery query) 
	{
		try
		{
			if( fIsProcessingDeferrals )
				return;

			if(	fLatch != null )
			{
				try
				{
				fLatch.await();					
				try
				{
					optimize();
					setIsEmpty(getSize() < 1);
				}
				catch (IOException e)
				{
					CMFactoryInternal.getWorkspace().warn("Could not save SWCIndex", e);
				}
				}
				catch( InterruptedException e )
				{
					// Restores the interrupt status, so code above this call can still see the
					// interrupt.
					Thread.currentThread().interrupt();
				}
				finally
				{
					// Clearing the latch lets the next drain start a new batch.
					fLatch = null;
				}
			}

			// if we were working on scans from a load, the queue
			// could be empty...we might have already processed it.
			if( fQueue.size() > 0 )
			{
				// Iterates over a snapshot of the keys, so paths that fileAdded puts in later stay
				// in fQueue for the next drain.
				Set<String> queue = new HashSet<String>( fQueue.keySet() );
				Iterator<String> itr = queue.iterator();
				// One count per library; for example, three queued libraries give a count of 3,
				// and each finished or rejected task takes off 1.
				fLatch = new CountDownLatch( queue.size() );
				while( itr.hasNext() )
				{
					final String spec = itr.next();
					final String[] filesToScan = fQueue.remove( spec );
					CMThreadPool.getPool().execute( new ICMPoolRunnable(){
					public void run(){
						indexFiles(spec, filesToScan, fLatch);
					}
					// This ID matches the one fileAdded checks before it queues the same library
					// again.
					public String getID(){return SWCINDEXER+spec;}
					// A task the pool refuses still counts down, so the await below does not block
					// on work that will never run.
					public void rejected(){if (fLatch != null) fLatch.countDown();}
				});
			}
			
			try
			{
				fLatch.await();
				optimize();
				setIsEmpty(getSize() < 1);
			}
			catch (IOException e)
			{
				CMFactoryInternal.getWorkspace().warn("Could not save SWCIndex", e);
			}
			catch (InterruptedException e)
			{
				CMFactoryInternal.getWorkspace().warn("Could not index SWC", e);
				Thread.currentThread().interrupt();
			}
			} // fQueue.size
		}
		finally{
			fIsProcessingDeferrals = false;
			fNeedsOptimization = true;
		}
	}
	
	/**
	 * Each search query is paired with each indexable file, and both must match. For example, 2
	 * queries over a.swc, b.swc and notes.txt give 4 queries, because notes.txt is skipped. The
	 * key is built with buildSWCKey, the same as in indexFiles, so that the exact TermQuery
	 * matches.
	 */
	@Override
	protected BooleanQuery[] adaptQuery( IQuery query, SearchFilter filter )
	{
		ArrayList<BooleanQuery> list = new ArrayList<BooleanQuery>();
		org.apache.lucene.search.Query[] queries = query.getSearchQueries();
		for( int s = 0; s < queries.length; s++ )
		{
			IPath[] files = query.getFiles();
			for( int i = 0; i < files.length; i++ )
			{
				// skip the files we don't index
				if( !isIndexableFileInternal(files[i].lastSegment() ))
					continue;
				
				BooleanQuery bQuery = new BooleanQuery();
				bQuery.add( queries[s], BooleanClause.Occur.MUST );
				IFileSpecification spec = new FileSpecification( files[i].toOSString() );
				bQuery.add( new TermQuery( new Term( "swcKey", buildSWCKey( spec.getPath() ) ) ), BooleanClause.Occur.MUST ); //$NON-NLS-1$
				list.add( bQuery );
			}
		}
		
		return list.toArray(new BooleanQuery[0]);
	}
	
	@Override
	protected IProjectSpecification acquireProjectSpecForLookup(String path)
	{
		// Every lookup resolves against the shared project's current specification, whatever path
		// is passed in.
		return CMFactoryInternal.getManager().getSharedProject().getCurrentProject().getSpecification();
	}
	
	/**
	 * The set merges definitions that share a source file, and it skips null paths and definitions
	 * whose lookup throws NullPointerException.
	 */
	private HashSet<String> getFilesToScan(IDefinition[] allTopLevelDefinitions)
	{
		HashSet<String> filesToScan = new HashSet<String>(allTopLevelDefinitions.length);
		for(int i = 0; i < allTopLevelDefinitions.length; i++)
		{
			try
			{
				String containingSourceFilePath = allTopLevelDefinitions[i].getContainingSourceFilePath();
				if( containingSourceFilePath != null )
				{
					filesToScan.add(containingSourceFilePath);
				}
			}
			catch (NullPointerException npe)
			{
				
			}
		}
		return filesToScan;
	}
	
	@Override
	public void fileAdded(IProject project, IFileSpecification spec)
	{
		String buildSWCHash = buildSWCKey(spec.getPath());
		// Even when the catalog reports the library as current, the index is searched for its key,
		// and zero hits or an IOException forces a reindex.
		boolean needsUpdate = fCatalog.needsUpdate( buildSWCHash, spec.getLastModified() );

		if( needsUpdate == false )
		{
			try
			{
				IndexSearcher searcher = createIndexSearcher();
				try
				{
					// The collector only needs to show that any hit exists, so a small limit of 5
					// is enough.
					TopScoreDocCollector collector = TopScoreDocCollector.create( 5, true );
					searcher.search( new TermQuery(new Term("swcKey", buildSWCHash)), collector); //$NON-NLS-1$
					if( collector.getTotalHits() <= 0 )
						needsUpdate = true;
				}
				finally
				{
					searcher.close();
				}
			}
			catch( IOException ioe )
			{
				needsUpdate = true;
			}
		}
		
		// Skips the work when a pool task with this library's ID already exists.
		if( needsUpdate == true && !CMThreadPool.getPool().hasRunnable(SWCINDEXER+spec.getPath()) )
		{
			try{
				// The sizes are compared so that refresh runs only when the delete actually
				// removed documents.
				int count = getSize();
				deleteDocuments( new Term("swcKey", buildSWCHash)); //$NON-NLS-1$
				if( count != getSize())
					this.refresh();
			}
			catch( IOException ioe )
			{ }
		
			// The project has to be a Project instance; a library with no file node or with no
			// source paths queues nothing.
			FileNode node = ((Project) project).findFileNode(spec);
			
			if (node != null)
			{
				IDefinition[] allTopLevelDefinitions = node.getAllTopLevelDefinitions(false, true);
				HashSet<String> filesToScan = getFilesToScan(allTopLevelDefinitions);
				if( filesToScan.size() > 0 )
					fQueue.put(spec.getPath(), filesToScan.toArray(new String[0]));
			}
		}
	}

	
	/**
	 * The method is synchronized, and the verifiers are cleared and nulled both before and after
	 * the search. As a result, accept builds fresh verifiers for this search only, and none of
	 * their state carries over to the next one.
	 */
	@Override
	public synchronized void findOccurrences(IQuery query, SearchFilter filter, ISearchCollector collector)
	{
		// always create these when starting occurrence lookup
		if( fVerifier != null )
			fVerifier.clear();
		if( fMXMLVerifier != null )
			fMXMLVerifier.clear();

		fVerifier = null;
		fMXMLVerifier = null;
		super.findOccurrences(query, filter, collector);
		
		// always destroy these on complete.
		if( fVerifier != null )
			fVerifier.clear();
		if( fMXMLVerifier != null )
			fMXMLVerifier.clear();

		fVerifier = null;
		fMXMLVerifier = null;
	}
	
	private String buildSWCKey( String path )
	{
		// Paths that start with two slashes or two backslashes go through the two-argument
		// constructor with no device. In both branches the result is converted with toOSString, so
		// fileAdded, adaptQuery and indexFiles derive the same key for the same library.
		if( path.startsWith("//") || path.startsWith("\\\\") )
			return new Path(null, path).toOSString();
		return new Path(path).toOSString();
	}
	
	/**
	 * The queue is drained the same way as in processDeferredFiles, but the method does not wait;
	 * the latch is left for processDeferredFiles to await. The early return keeps a second batch
	 * from replacing a latch that is still in use. An empty queue gives a latch with count 0.
	 */
	@Override
	public void afterProjectLoad()
	{
		if( fLatch != null )
			return;
		
		Set<String> queue = new HashSet<String>( fQueue.keySet() );
		Iterator<String> itr = queue.iterator();
		fLatch = new CountDownLatch( queue.size() );
		while( itr.hasNext() )
		{
			final String spec = itr.next();
			final String[] filesToScan = fQueue.remove( spec );
			CMThreadPool.getPool().execute( new ICMPoolRunnable(){
			public void run()
			{
				indexFiles(spec, filesToScan, fLatch);
			}
			public String getID(){ return SWCINDEXER+spec;}
			public void rejected(){ if (fLatch != null) fLatch.countDown();}
		});
		}
		super.afterProjectLoad();   	
	}
	
	
	@Override
	public IOccurrence accept( IDefinition definition, IOccurrence reference, SearchFilter filter, IProjectSpecification spec )
	{
		// This is a plain suffix test against "mxml" with no dot.
		if( reference.getPath().endsWith("mxml")) //$NON-NLS-1$
		{
			if( fMXMLVerifier == null )
			{
				fMXMLVerifier = new MXMLDefinitonVerifier(spec);
				// The definition is set only when the verifier is created, so later calls in the
				// same search change only its project specification.
				fMXMLVerifier.setDefinition(definition);
			}
			else
				fMXMLVerifier.setProjectSpecification(spec);
			return fMXMLVerifier.accept( reference, filter );
		}
		
		if( fVerifier == null )
		{
			fVerifier = new DefinitionVerifier(spec);	
		}
		else
			fVerifier.setProjectSpecification( spec );
		
		// Unlike the MXML branch, this verifier gets the current definition on every call.
		fVerifier.setDefinition( definition );
		return fVerifier.accept(reference, filter );
	}
	
	/**
	 * Analyzer that reads the tokens handed over by a SearchTokenReader.
	 */
	@Override
	protected Analyzer getTokenAnalyzer()
	{
		return new SearchTokenAnalyzer();		
	}

	/**
	 * Runs on a pool thread, once for each library. Errors for a single file are logged and the
	 * loop goes on, so one unreadable source does not stop the rest. The catalog timestamp is
	 * recorded after the loop, and the latch is counted down in finally whatever happens.
	 */
	void indexFiles(String spec, String[] filesToScan, CountDownLatch aLatch)
	{
		if(filesToScan.length > 0)
		{
			try
			{
				// For example, "/libs/framework.swc" gives "framework.swc", which is stored as
				// swcPath and shown by SWCOccurrence.
				String swcName = new Path(spec).lastSegment();
				String buildSWCHash = buildSWCKey( spec );
				for( int i = 0; i < filesToScan.length; i++ )
				{
					String next = filesToScan[i];
					FileSpecification fileSpecification = new FileSpecification(next);
					try
					{
						ICMToken[] includeTokens = (ICMToken[])null;
						boolean isIndexableFile = false;
						if(fileSpecification.getPath().endsWith(".as")) //$NON-NLS-1$
						{
							ASTokenizer tokenizer = ASTokenizer.getTokenizer();
							// Metadata awareness is turned off before the tokenizer reads the
							// source, and only identifier tokens are kept.
							tokenizer.setIsMetadataAware(false);
							includeTokens = tokenizer.parseTokens(fileSpecification.createReader(), ASTokenFilter.ONLY_IDENTIFIERS_FILTER);
							isIndexableFile = true;
						}
						else if(fileSpecification.getPath().endsWith("mxml")) //$NON-NLS-1$
						{
							MXMLData data = new MXMLData(fileSpecification.createReader(), new Path(fileSpecification.getPath()));
							MXMLVersion version = data.getMXMLVersion();
							MXMLReferenceConverter converter = null;
							// MXML that is equal or equivalent to version 4 gets
							// MXML4ReferenceConverter; every other version gets the base
							// converter.
							MXMLVersion.VersionDelta delta = version.getDelta(4);
							if (delta == MXMLVersion.VersionDelta.EQUAL || delta == MXMLVersion.VersionDelta.EQUIVALENT)
								converter = new MXML4ReferenceConverter();
							else
								converter = new MXMLReferenceConverter();
							MXMLDataWalker walker = new MXMLDataWalker(data, new MXMLToASTypeConverter(data, null), fileSpecification.getPath());
							walker.walkData(converter);
							includeTokens = converter.getTokens().toArray(new ICMToken[0]);
							isIndexableFile = true;
						}
						if( isIndexableFile && includeTokens != null && includeTokens.length > 0)
						{
							try
							{
								System.currentTimeMillis();
								// The project field is set to "_SWC_" rather than a real project
								// path.
								Document document = getDocumentFactory().createDocument( new Path("_SWC_"), fileSpecification, includeTokens); //$NON-NLS-1$
								// swcPath and swcKey are stored without analysis, so exact term
								// queries match them. isSWC is stored but not indexed, because it
								// is only read back in buildOccurrence.
								document.add( new Field("swcPath", swcName, Field.Store.YES, Field.Index.NOT_ANALYZED)); //$NON-NLS-1$
								document.add( new Field("isSWC", Boolean.toString(true), Field.Store.YES, Field.Index.NO)); //$NON-NLS-1$
								document.add( new Field("swcKey", buildSWCHash, Field.Store.YES, Field.Index.NOT_ANALYZED)); //$NON-NLS-1$
								addDocument(document);
							}
							catch (Exception ioe)
							{
								setIsEmpty(true);
								CMFactoryInternal.getWorkspace().warn("Could not index: " + fileSpecification.getPath(), ioe); //$NON-NLS-1$
							}
						}
						
						setIsEmpty(false);
						
					}
					catch(Exception e)
					{
						CMFactoryInternal.getWorkspace().log("Could not index: " + filesToScan[i], e); //$NON-NLS-1$
					}
				} 
		
				// update the catalog - but only if we got to this point.
				fCatalog.addCatalogEntry( buildSWCKey(spec), new FileSpecification( spec ).getLastModified() );
			}
			catch(Exception e)
			{
				CMFactoryInternal.getWorkspace().log("SWCIndexer: Could not index: " + spec, e); //$NON-NLS-1$
			}
			finally
			{

				// The count goes down in finally, so a task that fails still releases the waiters.
				aLatch.countDown();
				// Only the task that brings the count to zero optimizes, which happens once per
				// batch.
				if( aLatch.getCount() == 0 )
				{
					try
					{
						optimize();
					}
					catch (Exception e)
					{
						CMFactoryInternal.getWorkspace().warn("Could not save SWCIndex", e);
					}
				}
			}
		}
	}
}
