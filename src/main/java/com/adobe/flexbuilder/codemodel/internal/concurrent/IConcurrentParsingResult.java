package com.adobe.flexbuilder.codemodel.internal.concurrent;

import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.IParseResult;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

/**
 * Provides a mapping of individual payload objects which 
 * are specific to individual files parsed during a single
 * ConcurrentParser query.
 */
public interface IConcurrentParsingResult {
	
	/**
	 * Gets the result that was stored for the given file by a worker.
	 * @param spec The file the result belongs to.
	 * @return The stored result, or null if there is none.
	 */
	public IParseResult getResult(IFileSpecification spec);
	
	/**
	 * Used for adding objects of IParseResult type to this object's 
	 * set of results.
	 * 
	 * @param spec The file the result belongs to.
	 * @param result The result to store.
	 */
	public void addResult(IFileSpecification spec, IParseResult result);
}
