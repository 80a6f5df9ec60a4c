package com.adobe.flexbuilder.codemodel.internal.concurrent;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.util.concurrent.CountDownLatch;

/**
 * Creates concurrent workers for ConcurrentParser.
 * Each implementation of this interface may be used to generate a worker.
 */
public interface IConcurrentWorkerFactory
{

	/**
	 * The workers created from this factory can expect
	 * to parse files of this type.
	 * 
	 * @return The file extension this factory can create
	 * workers for (possibly "as" ,"swc", ...) 
	 */
	public String getFileExtension();
	
	/**
	 * This is used by the factory to generate a worker, the worker
	 * created must be a Runnable.
	 * 
	 * @param latch Used to determine when processing is complete.
	 * @param spec Spec for the file to be processed.
	 * @param payload Used to pass a result back to the ConcurrentParser,
	 * this payload is expected to be thread safe.
	 * @return The worker which will parse the supplied file in the supplied payload.
	 */
	public Runnable createWorker(CountDownLatch latch, IFileSpecification spec, IConcurrentParsingResult payload);
}
