/*
 * Keeps a Lucene text index of project files and defers every change in two queues keyed by file
 * path until a search or a count needs the index to be current. fileAdded, fileChanged,
 * documentClosed and fileDeleted only record Entry objects. processDeferredFiles runs the delete
 * queue first and then the index queue, optionally limited to the file or projects a query
 * targets, and then refreshes or optimizes the index. findOccurrences expands a query into Lucene
 * boolean queries per file, folder or project and reads term offsets from the "contents" term
 * vectors. Each raw occurrence passes through the subclass accept hooks before the collector sees
 * it. beforeClose purges queued entries and indexed documents that belong to closing projects.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.AbstractTextDatabase;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileDocumentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ISearchCollector;
import com.adobe.flexbuilder.codemodel.search.ISearchProgressListener;
import com.adobe.flexbuilder.codemodel.search.ITextualOccurrence;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;
import com.adobe.flexbuilder.codemodel.search.SearchScope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermFreqVector;
import org.apache.lucene.index.TermPositionVector;
import org.apache.lucene.index.TermVectorOffsetInfo;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopScoreDocCollector;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Base abstract implementation of a data provider suitable for searching a database (i.e. the index)
 * 
 */
public abstract class BaseSearchDataProvider extends AbstractTextDatabase implements ISearchDataProvider
{	
	/**
	 * Debugging transactions
	 */
	public static final boolean DEBUG = false;
	
	/**
	 * Flag set when the index has been changed and should be optimized.
	 */
	boolean fNeedsOptimization = false;
	
	/** Index queue; we use it as a structure to hold Entry objects */
	private Map<String, Entry> fIndexQueue;

	/** Delete queue; we use it as a structure to hold Entry objects */
	private Map<String, Entry> fDeleteQueue;

	/** Flag indicating that we are processing deferred submissions. */
	protected volatile boolean fIsProcessingDeferrals = false;
	
	/**
	 * Base constructor.
	 */
	protected BaseSearchDataProvider(String storageName)
	{
		// The storage name is passed straight to the underlying text database.
		super(storageName);
		// Both queues are keyed by file path, so a second submission for the same file replaces
		// the earlier entry instead of queuing it twice.
		fIndexQueue = Collections.synchronizedMap(new HashMap<String, Entry>());
		fDeleteQueue = Collections.synchronizedMap(new HashMap<String, Entry>());
	}

	//-----------------------------------------------------------------------------------------
	// Indexable file related methods.
	//-----------------------------------------------------------------------------------------

	/**
	 * Determine if the given file spec can be indexed. Subclasses may override to provide specialized functionality.
	 * @param fileSpec The file specification.
	 * @return true if this file can be indexed, false otherwise.
	 */
	public boolean isIndexableFile(IFileSpecification fileSpec)
	{
		// A null spec is never indexable.
		if (fileSpec != null)
		{
			String filePath = fileSpec.getPath();
			// The match is on the path string's suffix only; with an extension of ".css",
			// "a/b.css" qualifies and "a/b.cssx" does not.
			if (filePath.endsWith(getValidExtension()))
			{
				return true;
			}
		}

		// We didn't find it... 
		return false;
	}
	/**
	 * Returns the extension for files that can be considered
	 * for this provider.
	 * @return The file extension.
	 */
	public abstract String getValidExtension();

	/**
	 * Helper method to return an instance of the SearchDocumentFactory. Subclasses may
	 * override this method to return subclasses of the factory.
	 * @return The SearchDocumentFactory.
	 */
	protected SearchDocumentFactory getDocumentFactory()
	{
		// A new factory is created on every call, so no factory state carries over between
		// documents.
		return new SearchDocumentFactory();
	}
	
	//-----------------------------------------------------------------------------------------
	// Management of deferred documents.
	//----------------------------------------------------------------------------------------

	/**
	 * Queues a file for indexing if it can be indexed.
	 */
	public synchronized void fileAdded(IProject project, IFileSpecification fileSpec)
	{
		try
		{
			// Going through fileChanged also queues a delete for the path, which clears any stale
			// document before the file is indexed again. Failures are only warned about and never
			// propagate to the caller.
			if (isIndexableFile(fileSpec))
				fileChanged(project, fileSpec);	
		} catch (Exception e)
		{
            CMFactoryInternal.getWorkspace().warn("Could not index: "+fileSpec.getPath(), e);
		}
	}

	/*
	 * @see ISearcher.documentClosed()
	 */
	public synchronized void documentClosed(IProject bprojectFor, IFileSpecification fileSpec, IDocumentSpecification cespecial)
	{
		if (isIndexableFile(fileSpec))
		{
			// If the pending index entry was queued from the very document instance being closed
			// (compared by reference), both pending entries for the path are dropped. fileChanged
			// then requeues the file using the spec passed here.
			Entry file=fIndexQueue.get(fileSpec.getPath());
			if(file!=null && file.spec instanceof FileDocumentSpecification)
			{
				FileDocumentSpecification docSpec=(FileDocumentSpecification)file.spec;
				if(docSpec.getDocument()==cespecial)
				{
					fIndexQueue.remove(fileSpec.getPath());
					fDeleteQueue.remove(fileSpec.getPath());
				}
			}
			this.fileChanged(bprojectFor, fileSpec);
		}

	}

	/**
	 * Method called after processing a file; it also is used to update the
	 * database with references from the target.
	 * 
	 * @param resource
	 *            file to be indexed
	 */
	protected void indexFile(IProject project, IFileSpecification resource) throws IOException
	{
		if(resource != null && project != null)
		{
			if (isIndexableFile(resource))
			{
				fNeedsOptimization=true;
				// The document is built from the project's path, the file and its scanner tokens.
				// Removing the index-queue entry afterwards marks the file as done. The
				// delete-queue entry is not touched here because processDeferredFiles drains
				// deletes before it indexes.
				Document doc=getDocumentFactory().createDocument(project.getSpecification().getPath(), resource, getTokenData(project, resource));
				addDocument(doc);
				fIndexQueue.remove(resource.getPath());
			}
		}
	}

	/**
	 * Return scanner token data for the given file.
	 * @param fileSpec The file.
	 * @return ICMToken array.
	 */
	protected ICMToken[] getTokenData(IProject project, IFileSpecification fileSpec)
	{
		// Default returns an empty array.
		return new ICMToken[0];
	}
	
	/**
	 * Queues a file for removal from the index.
	 * 
	 * @param fileSpec
	 *            file to delete from the index
	 */
	public synchronized void fileDeleted(IProject project, IFileSpecification fileSpec)
	{
		// Queuing the delete and cancelling any pending index means a file that changed and was
		// then deleted is only removed, never reindexed.
		fDeleteQueue.put(fileSpec.getPath(), new Entry(fileSpec, project.getSpecification()));
		fIndexQueue.remove(fileSpec.getPath());
	}

	/**
	 * Delete the given file from the index.
	 */
	private void deleteFromIndex(IFileSpecification fileSpec)
	{
		// Attempt to delete from the index.
		try
		{
			if (isIndexableFile(fileSpec))
			{
				fNeedsOptimization=true;
				try
				{
					// Every document whose "path" term equals this file's path is removed.
					deleteDocuments(new Term("path", fileSpec.getPath()));
				}
				catch (Exception e)
				{
					CMFactoryInternal.getWorkspace().log("Could not remove index for: "+fileSpec.getPath(), e);
				}
				// Because the inner catch handles a failed delete, the queue entry is still
				// dropped, so a failing file is not retried on every pass.
				fDeleteQueue.remove(fileSpec.getPath());
			}
		}
		catch (Exception e)
		{
			CMFactoryInternal.getWorkspace().log("Could not remove index for: "+fileSpec.getPath(), e);
		}		
	}
	/*
	 * @see ISearcher.fileChanged()
	 */
	public synchronized void fileChanged(IProject bprojectFor, IFileSpecification fileSpec)
	{
		// A change is modelled as delete plus re-add. Since processDeferredFiles handles deletes
		// first, the old document is gone before the new one is added.
		fDeleteQueue.put(fileSpec.getPath(), new Entry(fileSpec, bprojectFor.getSpecification()));
		fIndexQueue.put(fileSpec.getPath(), new Entry(fileSpec, bprojectFor.getSpecification()));
	}

	/**
	 * Adapts the user query to the searcher conditions of the index.
	 * 
	 * @param query
	 *            object that is optimized to narrow the search scope of the
	 *            query
	 * @param filter
	 *            contains the conditions of the search
	 * 
	 * @return a list of queries to be used
	 */
	protected BooleanQuery[] adaptQuery(IQuery query, SearchFilter filter)
	{
		// Builds one BooleanQuery per pair of search part and target, each ANDing the search part
		// with a path term, a path prefix or a project term. For example, 2 search parts, 1 file
		// and 2 projects give 6 queries. Only files are checked for the valid extension; folders
		// and projects are not.
		List<BooleanQuery> v = new ArrayList<BooleanQuery>(20);
		
		// Get the parts of the query and build a lucene query accordingly.
		org.apache.lucene.search.Query[] qs = query.getSearchQueries();
		for (int k=0; k<qs.length; k++)
		{
			org.apache.lucene.search.Query q = qs[k];
			
			// Add file filtering.
			IPath[] files = query.getFiles();
			for (int i = 0; i < files.length; i++)
			{
				if (isIndexableFile(new FileSpecification(files[i].toOSString())))
				{
					BooleanQuery bQuery = new BooleanQuery();
					bQuery.add(q, BooleanClause.Occur.MUST);
					bQuery.add(new TermQuery(new Term("path",files[i].toOSString())), BooleanClause.Occur.MUST);
					v.add(bQuery);
				}
			}
	
			// Add folder filtering.
			IPath[] folders = query.getFolders();
			for (int i = 0; i < folders.length; i++)
			{
				BooleanQuery bQuery = new BooleanQuery();
				bQuery.add(q, BooleanClause.Occur.MUST);
				// The trailing separator keeps the folder "src/a" from also matching paths under
				// "src/ab".
				bQuery.add(new PrefixQuery(new Term("path",folders[i].addTrailingSeparator().toOSString())), BooleanClause.Occur.MUST);
				v.add(bQuery);
			}
			
			// Add project filtering.
			IPath[] projects = query.getProjects();
			for (int i = 0; i < projects.length; i++)
			{
				BooleanQuery bQuery = new BooleanQuery();
				bQuery.add(q, BooleanClause.Occur.MUST);
				bQuery.add(new TermQuery(new Term("project",projects[i].toOSString())), BooleanClause.Occur.MUST);
				v.add(bQuery);
			}
		}

		// The empty array only supplies the element type to toArray.
		BooleanQuery[] result = new BooleanQuery[] {}; 
		return v.toArray(result);
	}

	//-----------------------------------------------------------------------------------------
	// ISearchDataProvider implementation.
	//-----------------------------------------------------------------------------------------

	/**
	 * Executes a search using the query and filter information given
	 */
	public synchronized void findOccurrences(IQuery query, SearchFilter filter, ISearchCollector collector)
	{
		// Update search indices before search so we don't give up stale hits.
		IndexSearcher searcher = null;
		try
		{
			// Pending queue entries for the query's scope are flushed first, so hits reflect the
			// latest file state.
			processDeferredFiles(collector, query);
			
			// referencedFileNames holds the document ids already reported through fileSearched.
			// readReferences holds the toString of each occurrence already reported, so hits found
			// again by overlapping adapted queries, such as a folder and its project, are reported
			// once.
			HashSet<Integer> referencedFileNames = new HashSet<Integer>();
			HashSet<String> readReferences = new HashSet<String>();
			
	
			searcher = createIndexSearcher();
			int fileCounter = 0;
			int hitCount = 0;
	
			try
			{
				BooleanQuery[] adaptedQueries = adaptQuery(query, filter);
				
				for (int n=0; n<adaptedQueries.length; n++)
				{
					if (collector.isCancelled()) return;
				
					BooleanQuery type = adaptedQueries[n];		
					//Search the index for the current search query
					TopScoreDocCollector tsdc = TopScoreDocCollector.create(filter.getOccurrencesLimit(), true);
					IndexReader reader = null;
	
					reader = searcher.getIndexReader();
					searcher.search(type, tsdc);
					TopDocs topDocs = tsdc.topDocs();
					
					// Only get the terms we are searching for and ignore anything else.
					Term[] searchedTerms = query.getSearchedTerms(reader);
	
					for (int i = 0; i < topDocs.scoreDocs.length; i++)
					{
						
						if (collector.isCancelled()) return;
						
						//We get the id of the result
						int docId = topDocs.scoreDocs[i].doc;
						//Retrieve the TermFreqVector by DocId
						TermFreqVector vector = reader.getTermFreqVector(docId, "contents");
						// Only documents stored with position and offset term vectors produce
						// occurrences. The other documents still count as searched below.
						if (vector instanceof TermPositionVector)
						{
							for (int x = 0; x < searchedTerms.length; x++) 
							{
								int termOffset = ((TermPositionVector)vector).indexOf(searchedTerms[x].text());
								
								TermVectorOffsetInfo[] offsets = ((TermPositionVector)vector).getOffsets(termOffset);
								
								for (int index = 0; index < offsets.length; index++)
								{
									// We have found an occurrence.
									Document doc = reader.document(docId);
									// Each offset of a searched term becomes one occurrence
									// carrying the document's path and character span.
									IOccurrence result = buildOccurrence(doc, offsets[index]);
									
									// We have a result, but is it valid?
									Field pathField = doc.getField("path");
									// A result whose path maps to no known project is dropped.
									IProjectSpecification projectSpec = acquireProjectSpecForLookup(pathField.stringValue());
									
									if (projectSpec != null)
									{
										// We can make the call to a potentially implemented "accept"
										// method in the subclass. This way we allow any searches to qualify their
										// own results. 
										if (query instanceof IDefinitionQuery)
										{
											IDefinition def = ((IDefinitionQuery)query).getDefinition();
											result = accept(def, result, filter, projectSpec);
										}
										else if (query instanceof ITextQuery)
										{
											result = accept(result, filter);
										}
										if (result != null) {
											// Skip occurrences that were already reported, and stop
											// once the occurrence limit has been exceeded.
											if (!readReferences.contains(result.toString()))
											{											
												// A false return from the collector does not stop
												// the loop; that occurrence just isn't counted.
												boolean keepGoing = collector.addOccurrence(result);
												readReferences.add(result.toString());
												if (keepGoing) hitCount++;
											}
											// The search stops only when hitCount exceeds the
											// limit. With a limit of 10 it returns after the 11th
											// counted occurrence.
											if (filter.hasOccurrencesLimit() && hitCount > filter.getOccurrencesLimit()) return;										
										}
									}
								}
							}
						}

						if (!referencedFileNames.contains(docId))
						{
							// fileSearched receives a running count of distinct documents,
							// starting at 0.
							collector.fileSearched(fileCounter++);
							referencedFileNames.add(docId);
						}
					}
				} // End of user query loop.
			}
			finally
			{
				// This runs on the cancellation returns as well, so the searcher is always closed.
				searcher.close();
				readReferences.clear();
				referencedFileNames.clear();
			}
		}
		catch ( IOException ex )
		{
            // IOExceptions are only warned about; the collector keeps whatever was already
            // reported.
            CMFactoryInternal.getWorkspace().warn("Problems encountered while searching", ex);
		}
	}

	/**
	 * Called at the end of processing of a raw occurrence in a declaration search; the result can be modified here or
	 * the no longer valid result returned as null so it is ignored.
	 * 
	 * @param definition The definition searched for.
	 * @param occurrence The occurrence.
	 * @param filter The filter. 
	 * @param projectSpec project spec of the result 
	 * @return The processed occurrence or null if it should be ignored.   
	 */
	protected abstract IOccurrence accept(IDefinition definition, IOccurrence occurrence, SearchFilter filter, IProjectSpecification projectSpec);

	/**
	 * Called at the end of processing of a raw occurrence in a text-based search; the result can be modified here or
	 * the no longer valid result returned as null so it is ignored.
	 * 
	 * @param occurrence The occurrence.
	 * @param filter The filter. 
	 * @return The processed occurrence or null if it should be ignored.   
	 */
	protected ITextualOccurrence accept(IOccurrence occurrence, SearchFilter filter)
	{
		// The default behavior will simply convert to this type.
		return new TextualOccurrence(occurrence); 
	}
	
	/**
	 * Get the project specification to use when trying to determine if the result is valid.
	 * If the search provider merits this functionality, they should override and adjust 
	 * accordingly.
	 * @param path File path for result.
	 * @return The specification or null if we cannot determine it.
	 */
	protected IProjectSpecification acquireProjectSpecForLookup(String path)
	{
		IProjectSpecification spec = null;
		
		if (path != null)
		{
			// The project is resolved from the path through the manager. A null path, or a file no
			// project owns, yields null, and findOccurrences then skips the result.
			IPath filePath = new Path(path);
			IProject project = CMFactoryInternal.getManager().getProjectForFile(filePath);
			if (project != null)
			{
				spec = project.getSpecification();		
			}
		}
		
		return spec;
	}
	
	// Implementation of abstract method.
	public synchronized int getIndexedFileCount(ISearchProgressListener progressMonitor, IQuery query)
	{
		try
		{
			// Pending entries for the query's scope are flushed before the index size is read.
			// progressMonitor is queried for cancellation during that flush. Any exception makes
			// the count 0.
			processDeferredFiles(progressMonitor, query);
			return getSize();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Utility method to build the occurrence for a given term within a given custom field.
	 * @param doc Document being processed.
	 * @param offsets Term freq info.
	 * @return The occurrence.
	 */
	protected IOccurrence buildOccurrence(Document doc, TermVectorOffsetInfo offsets)
	{
		// The start and end are character offsets taken from the term vector for the document's
		// "path" field value.
		Occurrence result = new Occurrence(doc.getField("path").stringValue(), offsets.getStartOffset(), offsets.getEndOffset());
		return result;
	}

	//-----------------------------------------------------------------------------------------
	// Block transaction handling.
	//----------------------------------------------------------------------------------------

	/**
	 * This method is called immediately upon entry to the Block. Does nothing by default.
	 */
	public void beforeBlockOperation()
	{
	}

	/**
	 * Empty hook, like beforeBlockOperation.
	 */
	public void afterBlockOperation()
	{
	}

	/**
	 * Handle closing of the reference database.
	 */
	public synchronized void beforeClose()
	{
		// Remove any queued entries that belong to a project that is closing,
		// and collect those projects so their documents can be deleted from the index.
		HashSet<String> closingProjects = new HashSet<String>();
		
		// Each queue is swept in two passes: keys of entries whose project is closing are
		// collected, then removed. Removing through the map while iterating its key set would
		// throw ConcurrentModificationException.
		Iterator<String> iter = fDeleteQueue.keySet().iterator();
		HashSet<Object> killSet = new HashSet<Object>();
		while(iter.hasNext()) 
		{
			Object object = iter.next();
			Entry e = (Entry)fDeleteQueue.get(object);
			IProject proj = CMFactoryInternal.getManager().getProjectFor(e.projectspec);
			if (proj instanceof Project)
			{
				if (((Project)proj).isClosing())
				{
					closingProjects.add(e.projectspec.getPath().toOSString());
					killSet.add(object);
				}
			}
		}
		
		// Start to purge what we put in the kill set.
		Iterator<Object> killIter = killSet.iterator();
		while (killIter.hasNext())
    	{
			Object object = killIter.next();
			fDeleteQueue.remove(object);
    	}
		
		killSet = new HashSet<Object>();
		iter = fIndexQueue.keySet().iterator();
		while(iter.hasNext()) 
		{
			Object object = iter.next();
			Entry e = (Entry)fIndexQueue.get(object);
			IProject proj = CMFactoryInternal.getManager().getProjectFor(e.projectspec);
			if (proj instanceof Project)
			{
				if (((Project)proj).isClosing())
				{
					closingProjects.add(e.projectspec.getPath().toOSString());
					killSet.add(object);
				}
			}
		}

		// Same as for delete queue.
		killIter = killSet.iterator();
		while (killIter.hasNext())
    	{
			Object object = killIter.next();
			fIndexQueue.remove(object);
    	}

		// Closing projects with nothing queued are also gathered, so their documents are removed
		// too.
		Iterator<?> projects = CMFactoryInternal.getManager().getProjects();
		while (projects.hasNext())
		{
			Object obj = projects.next();
			if (obj instanceof Project)
			{
				Project proj = (Project)obj;
				if (proj.isClosing())
				{
					closingProjects.add(proj.getSpecification().getPath().toOSString());
				}
			}
		}
		
		// Now try to delete everything associated with a project that is closing.
		iter = closingProjects.iterator();
		while(iter.hasNext()) 
		{
			try
			{
				// Every document tagged with the closing project's "project" term is deleted.
				// Failures here are logged.
				deleteDocuments(new Term("project", (String)iter.next()));
			}
			catch (IOException e)
			{
				CMFactoryInternal.getWorkspace().log("Could not remove index for closing project", e);
			}
		}
		
		// Now refresh the index to ensure it is ready for lookup.
		try
		{
			// The refresh makes later lookups see the deletions.
			refresh();
		} 
		catch (IOException ex)
		{
            CMFactoryInternal.getWorkspace().log("Could not reopen reference database", ex);
		}
	}

	public void afterProjectLoad()
	{		
	}
	
	public void beforeProjectLoad()
	{		
	}
	
	public void beforeReset()
	{
		// Nothing where we need to be notified on a reset.
	}
	
	/**
	 * Handles processing the list of added files as well as the deleted
	 * files.
	 * 
	 * @param progress
	 *            progress monitor
	 */
	protected synchronized void processDeferredFiles(ISearchProgressListener progress, IQuery query)
	{
		// Acts as a reentrancy guard: while one pass is running, this call does nothing.
		if (!fIsProcessingDeferrals)
		{
			if ( fDeleteQueue.size() > 0 || fIndexQueue.size() > 0 )
			{
				try
				{
					String filePath = null;
					List<IProjectSpecification> projectFilter = null;
					// A FILE_CONTEXT query restricts processing to its first file, which requires
					// at least one file. Any other query restricts processing to its projects,
					// skipping paths no project is found for. A null query processes everything.
					if (query != null)
					{
						// If we passed a query, determine the conditions to apply
						// while processing.  File to the front.
						if (query.getSearchContext() == SearchScope.FILE_CONTEXT)
						{
							IPath[] files = query.getFiles();
							filePath = files[0].toOSString();
						}
						else
						{
							// Have to run against projects.
							IPath[] projects = query.getProjects();
							projectFilter = new ArrayList<IProjectSpecification>(projects.length);
							for (int n=0; n<projects.length; n++)
							{
								IPath projPath = projects[n];
								IProject fbp = (IProject)CMFactoryInternal.getManager().getProjectFor(projPath);
								if (fbp != null)
								{
									projectFilter.add(fbp.getSpecification());	
								}
							}
						}
					}
					// Toggle it.
					fIsProcessingDeferrals = true;

					// Process the delete queue.
					if (fDeleteQueue.size() > 0)
					{
						// Keys are snapshotted because deleteFromIndex removes entries from the
						// map during the loop.
						Object[] indices = fDeleteQueue.keySet().toArray();
						for (int j = 0; j < indices.length; j++)
						{
							// On cancellation the index is refreshed and the method returns. The
							// finally block still resets the flags, and unprocessed entries stay
							// queued for a later pass.
							if (progress.isCancelled())
							{
								// Have been cancelled.
								refresh();
								return;
							}							
							
							Entry e = (Entry)fDeleteQueue.get(indices[j]);
							if (query != null)
							{
								// Enforce project or file filtering criteria.
								if ((filePath != null && filePath.compareTo(e.spec.getPath()) == 0) ||
										(projectFilter != null && projectFilter.contains(e.projectspec)))
								{
									deleteFromIndex(e.spec);
								}
								// Else it does not meet the criteria.
							}
							else deleteFromIndex(e.spec);
						}
						// The refresh after deletions runs before indexing starts.
						refresh();
					}

					// Process the index queue.
					if (fIndexQueue.size() > 0)
					{
						Object[] indices = fIndexQueue.keySet().toArray();
						for (int i = 0; i < indices.length; i++)
						{
							// Support cancellation of indexing.
							if (progress.isCancelled())
							{
								// Have been cancelled.
								optimize();
								return;
							}
								
							Entry e = (Entry)fIndexQueue.get(indices[i]);
							if (query != null)
							{
								// Enforce project or file filtering criteria.
								if ((filePath != null && filePath.compareTo(e.spec.getPath()) == 0) ||
										(projectFilter != null && projectFilter.contains(e.projectspec)))
								{
									indexFile(CMFactoryInternal.getManager().getProjectFor(e.projectspec), e.spec);
								}
								// Else it does not meet the criteria.
							}
							else indexFile(CMFactoryInternal.getManager().getProjectFor(e.projectspec), e.spec);
						}
						// The index is optimized once after all additions instead of per file.
						optimize();
					}

				} catch (IOException ioe)
				{
		            CMFactoryInternal.getWorkspace().log("Problems deleting files", ioe);
				} finally
				{
					try
					{
						// The empty flag is recomputed from the final index size, even after an
						// error or a cancellation.
						setIsEmpty(getSize()<1);
					} catch (Exception e)
					{
			            CMFactoryInternal.getWorkspace().log("Could not re-aquire IndexSearcher", e);
					}
					
					// Mark that we should NOT try to optimize below.
					fNeedsOptimization = false;
					fIsProcessingDeferrals = false;
				}
			}
			
			// Optimize if the index was changed and the queues above were empty.
			if (fNeedsOptimization)
			{
				// Reached with the flag set only when both queues were empty on entry but the
				// index was changed outside a queue pass.
				try
				{
					optimize();
				} catch (IOException e)
				{
		            CMFactoryInternal.getWorkspace().log("Could not optimize index", e);
				}
				finally
				{
					fNeedsOptimization = false;
				}
			}
		}
		
	}
	
	/**
	 * Custom class to hold the file reference and its corresponding project.
	 */
	private static class Entry
	{
		/**
		 * Holds the file and the project spec it was queued under. The project spec drives scope
		 * filtering in processDeferredFiles and the closing check in beforeClose.
		 */
		public IFileSpecification spec;
		public IProjectSpecification projectspec;
		
		public Entry(IFileSpecification fileSpec, IProjectSpecification projectSpec)
		{
			spec = fileSpec;
			projectspec = projectSpec;
		}
	}


}
