/*
 * Runs one worker per file on CMThreadPool, choosing each worker's factory by the file's
 * extension. It then blocks until every worker has finished and returns the shared payload they
 * filled. The caller registers one factory per extension before calling parseFiles.
 */
package com.adobe.flexbuilder.codemodel.internal.concurrent;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.Path;

/**
 * A ConcurrentParser takes a set of files and processes them concurrently
 * on the CMThreadPool, using a worker factory chosen by file extension.
 */
public class ConcurrentParser 
{
	/**
	 * The files that will be parsed by CodeModel.
	 */
	private IFileSpecification[] fFiles;
	
	/**
	 * The payload passed by the result and factories. This payload will 
	 * be used to store a logical mapping of individual payloads - each payload is specific
	 * to a particular file.
	 */
	private IConcurrentParsingResult fPayload;
	
	/**
	 * IConcurrentWorkerFactories provide workers which understand what to do with the files.
	 */
	private HashMap<String, IConcurrentWorkerFactory> fFactories;
	
	/**
	 * Creates a ConcurrentParser which understands how to process the supplied files.
	 * 
	 * @param files The files that are to be processed.
	 * @param factory A factory which can generate workers for processing the supplied files.
	 * @param parsingPayload a payload which will be used by the parser to store a logical mapping of
	 * individual payloads. Each individual payload is specific to a particular file.
	 */
	public ConcurrentParser(IFileSpecification[] files, IConcurrentWorkerFactory factory, IConcurrentParsingResult parsingPayload)
	{
		fFactories = new HashMap<String, IConcurrentWorkerFactory>();
		fFiles = files;
		fPayload = parsingPayload;
		// Keyed by extension without the dot, which is how Path.getFileExtension returns it for
		// the lookup in parseFiles.
		fFactories.put(factory.getFileExtension(), factory);
	}
	
	/**
	 * Adds a worker which may be used to process an additional file type in this collection.
	 * @param factory The factory which generates ICMPoolRunnables.
	 */
	public void addWorkerFactory(IConcurrentWorkerFactory factory)
	{
		// A factory for an extension that is already registered replaces the earlier one.
		fFactories.put(factory.getFileExtension(), factory);
	}
	
	/**
	 * Executes a thread pool of workers to parse the contents of the files supplied to the ConcurrentParser.
	 */
	public IConcurrentParsingResult parseFiles() throws InterruptedException
	{
		if(fFiles.length > 0)
		{			
			// One count per file. Each worker counts down once, either when it finishes or when it
			// is refused, so await returns only after every file has been handled. An empty array
			// skips the pool and returns the payload at once.
			CountDownLatch latch = new CountDownLatch(fFiles.length);
			for( int index = 0; index < fFiles.length; index++)
			{
				// For a path such as src/Main.as, the extension "as" selects the factory
				// registered under "as". When the pool is saturated, the worker may run on this
				// thread before the loop continues.
				CMThreadPool.getPool().execute(fFactories.get(new Path(fFiles[index].getPath()).getFileExtension()).createWorker(latch, fFiles[index], fPayload));
			}
			latch.await();
		}
		return fPayload;
	}
}
