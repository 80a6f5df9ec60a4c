/*
 * Makes workers that each load one SWC library through SWCFileHandler on the CMThreadPool,
 * post-process the resulting SWCFileNode and record it as the new file of that spec's
 * ReparseResult in the shared payload. ConcurrentParser uses the extension given to the
 * constructor as the key to pick this factory, so one instance serves one extension. Each worker
 * counts the shared latch down exactly once, either after running or on refusal.
 */
package com.adobe.flexbuilder.codemodel.internal.concurrent;

import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;
import com.adobe.flexbuilder.codemodel.internal.ICMClassPathBridge;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.IParseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ReparseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * Produces workers for a ConcurrentParser to load a set of SWC libraries concurrently.
 */
public class SWCLibraryWorkerFactory implements IConcurrentWorkerFactory {
	
	/**
	 * The file extension handled by workers of this factory ( eg "swc" ).
	 * This value is the key used to map this factory in the ConcurrentParser.
	 */
	private String fFileExtension;
	
	/**
	 * The LibraryWorker is a private implementation of ICMPoolRunnable.
	 * It is created by the enclosing factory and may be put into the CMThreadPool. 
	 */
	private class LibraryWorker implements ICMPoolRunnable
	{
		/**
		 * @param latch The latch which is used to determine when this worker has completed.
		 * @param spec The spec for the file to be parsed.
		 * @param payload The payload used to pass the result of this worker back to the caller.
		 */
		public LibraryWorker(CountDownLatch latch, IFileSpecification spec, IConcurrentParsingResult payload)
		{
			fLatch = latch;
			// Held weakly so that a worker left in the pool does not keep the payload reachable;
			// the parser keeps it alive while it waits.
			fPayload = new WeakReference<IConcurrentParsingResult>(payload);
			fSpec = spec;
		}
		
		/**
		 * Used by the caller to determine when this this worker has completed.
		 */
		private CountDownLatch fLatch;
		
		/**
		 * Used to pass the nodes produced by processing this SWC back to the caller.
		 */
		private WeakReference<IConcurrentParsingResult> fPayload;
		
		/**
		 * This is the spec of the file to be processed.
		 */
		private IFileSpecification fSpec;
		
		public void run()
		{
			ICMClassPathBridge pathBridge = CMCoreActivator.createClassPathBridge();
			pathBridge.bridgeContext(getClass().getClassLoader());
			try
			{
				// The handler is looked up on every run. A null node stores nothing, but the latch
				// is still released in finally.
				SWCFileNode model = SWCFileHandler.getHandler().parseFile(fSpec);
				if(model != null)
				{			
					model.postProcess();
					ReparseResult result = new ReparseResult();
					// An existing result for this spec is reused so that only its new file
					// changes. The cast expects a payload of ReparseResults.
					IParseResult parseResult = fPayload.get().getResult(fSpec);
					if(parseResult != null)
							result = (ReparseResult) parseResult;
					result.setNewFile(model);
					fPayload.get().addResult(fSpec, result);
				}
			}
			finally
			{
				pathBridge.unbridgeContext( getClass().getClassLoader() );
				// In finally so that a parse that throws still lets the parser's await return.
				fLatch.countDown();
			}
		}
		
		public String getID()
		{
			// The path is the ID, so the pool refuses a second worker for a library whose worker
			// is still running.
			return fSpec.getPath();
		}
		
		public void rejected()
		{
			// Needed because a refused worker never reaches the finally block in run.
			fLatch.countDown();
		}
	}
	
	/**
	 * @param fileExtension The file extension which is parsed by workers created from this factory.
	 */
	public SWCLibraryWorkerFactory(String fileExtension)
	{
		// Must match what Path.getFileExtension gives for the files, for example "swc" without the
		// period; otherwise ConcurrentParser's lookup misses this factory.
		fFileExtension = fileExtension;
	}

	public Runnable createWorker(CountDownLatch latch, IFileSpecification spec, IConcurrentParsingResult payload) {
		return new LibraryWorker(latch, spec, payload);
	}

	public String getFileExtension() {
		return fFileExtension;
	}


}
