/*
 * Stores each worker's ReparseResult by file spec in a synchronized map that all workers of one
 * parse share as their payload.
 */
package com.adobe.flexbuilder.codemodel.internal.concurrent;

import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.IParseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ReparseResult;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Used to map the IFileSpecification for a file to a ReparseResult
 */
public class ReparseResultPayload implements IConcurrentParsingResult 
{
	/**
	 *  A thread safe map of reparse results for the ResourceHandlerManager.
	 */
	private Map<IFileSpecification, ReparseResult> fResults = Collections.synchronizedMap(new HashMap<IFileSpecification, ReparseResult>());

	public synchronized void addResult(IFileSpecification spec, IParseResult result) {
		// A result of any other IParseResult type is dropped without notice.
		if(result instanceof ReparseResult)
		fResults.put(spec, (ReparseResult) result);
	}	

	public Map<IFileSpecification, ReparseResult> getResults()
	{
		// Returns the live map, not a copy; per Collections.synchronizedMap, code that iterates it
		// must hold the map's own lock.
		return fResults;
	}
	
	/**
	 * Narrows the return type to ReparseResult, which the workers rely on when they cast the
	 * stored result.
	 */
	public ReparseResult getResult(IFileSpecification specification) {
		return fResults.get(specification);
	}

}
