package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * A Lucene text index stored in the folder <code>searchCache/&lt;storage name&gt;</code> of the
 * workspace's state location. Subclasses call {@link #start()} at the end of their constructor.
 * No method synchronizes on <code>this</code>: subclasses hold their own monitor while worker
 * threads add documents, and the index writer is itself thread safe.
 */
public abstract class AbstractTextDatabase
{
	/**
	 * The name of the index (the name of its folder).
	 */
	private final String fStorageName;

	/**
	 * The folder of the index.
	 */
	private final File fIndexFolder;

	/**
	 * True when the index on disk is (being) created from scratch.
	 */
	private volatile boolean fWasReset;

	/**
	 * True when the index holds no documents.
	 */
	private volatile boolean fIsEmpty = true;

	/**
	 * The directory of the open index.
	 */
	private volatile Directory fDirectory;

	/**
	 * The writer of the open index.
	 */
	private volatile IndexWriter fWriter;

	/**
	 * Private monitor guarding opening and closing.
	 */
	private final Object fStateMonitor = new Object();

	/**
	 * Remembers the storage name and decides whether the index is created anew. Opens nothing.
	 * @param storageName the name of the index
	 */
	protected AbstractTextDatabase(String storageName)
	{
		fStorageName = storageName;
		fIndexFolder = CMFactoryInternal.getWorkspace().getFileInStateLocation("searchCache/" + storageName).toFile(); //$NON-NLS-1$
		fWasReset = initializeOnStart() || !indexExists();
	}

	/**
	 * @return true when a readable index lies in the index folder
	 */
	private boolean indexExists()
	{
		if (!fIndexFolder.isDirectory())
			return false;
		Directory directory = null;
		try
		{
			directory = FSDirectory.open(fIndexFolder);
			return IndexReader.indexExists(directory);
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			if (directory != null)
			{
				try
				{
					directory.close();
				}
				catch (IOException e)
				{
					// nothing left to release
				}
			}
		}
	}

	/**
	 * @return true when the index on disk is (being) created from scratch
	 */
	protected boolean checkWasReset()
	{
		return fWasReset;
	}

	/**
	 * Opens the index, creating it when it was reset or cannot be opened.
	 */
	protected void start()
	{
		synchronized (fStateMonitor)
		{
			try
			{
				open(fWasReset);
			}
			catch (IOException e)
			{
				CMFactoryInternal.getWorkspace().warn("Recreating the search index " + fStorageName, e); //$NON-NLS-1$
				closeQuietly();
				fWasReset = true;
				try
				{
					open(true);
				}
				catch (IOException e2)
				{
					CMFactoryInternal.getWorkspace().log("Cannot open the search index " + fStorageName, e2); //$NON-NLS-1$
					closeQuietly();
				}
			}
		}
	}

	/**
	 * Opens the directory and the writer.
	 * @param create true to create the index from scratch
	 */
	private void open(boolean create) throws IOException
	{
		fIndexFolder.mkdirs();
		Directory directory = FSDirectory.open(fIndexFolder);
		fDirectory = directory;
		if (attemptToUnlockOnError() && IndexWriter.isLocked(directory))
			IndexWriter.unlock(directory);
		IndexWriter writer = new IndexWriter(directory, getTokenAnalyzer(), create, IndexWriter.MaxFieldLength.UNLIMITED);
		fWriter = writer;
		writer.setRAMBufferSizeMB(getRAMBufferSize());
		writer.commit();
		setIsEmpty(writer.numDocs() < 1);
	}

	/**
	 * Closes the writer and directory, ignoring failures.
	 */
	private void closeQuietly()
	{
		IndexWriter writer = fWriter;
		fWriter = null;
		if (writer != null)
		{
			try
			{
				writer.close();
			}
			catch (IOException e)
			{
				// the index is abandoned
			}
		}
		Directory directory = fDirectory;
		fDirectory = null;
		if (directory != null)
		{
			try
			{
				directory.close();
			}
			catch (IOException e)
			{
				// the index is abandoned
			}
		}
	}

	/**
	 * @return the analyzer that splits documents into terms
	 */
	protected abstract Analyzer getTokenAnalyzer();

	/**
	 * @return the size in MB of the writer's RAM buffer
	 */
	protected double getRAMBufferSize()
	{
		return IndexWriter.DEFAULT_RAM_BUFFER_SIZE_MB;
	}

	/**
	 * @return true to rebuild the index in every session
	 */
	protected boolean initializeOnStart()
	{
		return true;
	}

	/**
	 * @return true to remove a stale write lock when opening the index
	 */
	protected boolean attemptToUnlockOnError()
	{
		return false;
	}

	/**
	 * @return the open writer
	 */
	private IndexWriter getWriter() throws IOException
	{
		IndexWriter writer = fWriter;
		if (writer == null)
			throw new IOException("The search index " + fStorageName + " is not open"); //$NON-NLS-1$ //$NON-NLS-2$
		return writer;
	}

	/**
	 * Adds a document to the index.
	 */
	protected void addDocument(Document document) throws IOException
	{
		getWriter().addDocument(document);
	}

	/**
	 * Deletes the documents holding the term.
	 */
	protected void deleteDocuments(Term term) throws IOException
	{
		getWriter().deleteDocuments(term);
	}

	/**
	 * Commits the changes so that new searchers see them.
	 */
	protected void refresh() throws IOException
	{
		getWriter().commit();
	}

	/**
	 * Optimizes and commits the index.
	 */
	protected void optimize() throws IOException
	{
		IndexWriter writer = getWriter();
		writer.optimize();
		writer.commit();
	}

	/**
	 * @return a read-only searcher over the committed index; the caller closes it
	 */
	protected IndexSearcher createIndexSearcher() throws IOException
	{
		Directory directory = fDirectory;
		if (directory == null)
			throw new IOException("The search index " + fStorageName + " is not open"); //$NON-NLS-1$ //$NON-NLS-2$
		return new IndexSearcher(directory, true);
	}

	/**
	 * @return the number of documents in the index
	 */
	protected int getSize() throws IOException
	{
		return getWriter().numDocs();
	}

	/**
	 * @param isEmpty true when the index holds no documents
	 */
	protected void setIsEmpty(boolean isEmpty)
	{
		fIsEmpty = isEmpty;
	}

	/**
	 * @return true when the index holds no documents
	 */
	protected boolean isEmpty()
	{
		return fIsEmpty;
	}

	/**
	 * Commits and closes the index.
	 */
	public void closeIndex()
	{
		synchronized (fStateMonitor)
		{
			IndexWriter writer = fWriter;
			if (writer != null)
			{
				try
				{
					writer.commit();
				}
				catch (IOException e)
				{
					CMFactoryInternal.getWorkspace().warn("Cannot commit the search index " + fStorageName, e); //$NON-NLS-1$
				}
			}
			closeQuietly();
		}
	}
}
