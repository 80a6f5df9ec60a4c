/*
 * Builds one worker per ActionScript file for ConcurrentParser. Each worker parses its file on the
 * CMThreadPool, post-processes the resulting FileNode, and stores it in the shared payload as the
 * new file of that spec's ReparseResult. All workers of one parse share the payload, so it must
 * accept calls from several threads at once. Each worker counts the shared latch down exactly
 * once, either after run ends or when the pool refuses it, so the parser's wait always ends.
 */
package com.adobe.flexbuilder.codemodel.internal.concurrent;

import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;
import com.adobe.flexbuilder.codemodel.internal.ICMClassPathBridge;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ASFileHandler;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.IParseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ReparseResult;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * Creates concurrent workers for parsing individual AS files.
 */
public class ASParserWorkerFactory implements IConcurrentWorkerFactory{
	
	/**
	 * The worker produced by this factory.
	 */
	private class ASParserWorker implements ICMPoolRunnable
	{
		/**
		 * Creates an AS parsing worker.
		 * @param latch Used to determine when this worker has finished.
		 * @param spec The file to be processed.
		 * @param payload Used to pass the produced result to other workers.
		 */
		public ASParserWorker(CountDownLatch latch, IFileSpecification spec, IConcurrentParsingResult payload)
		{
			fLatch = latch;
			// Held weakly so that a worker left in the pool does not keep the payload reachable.
			// While parseFiles waits, the ConcurrentParser's own field keeps it alive.
			fPayload = new WeakReference<IConcurrentParsingResult>(payload);
			fSpec = spec;
			// Fetched once here, so every run of this worker uses the handler obtained when the
			// worker was created.
			fHandler = ASFileHandler.getHandler();
		}
		
		/**
		 * The latch will be used to determine when this worker has finished processing.
		 */
		private CountDownLatch fLatch;
		
		/**
		 * The unique payload for this class is used to pass the FileNode produced 
		 * during reparsing to the other reparsers.
		 */
		private WeakReference<IConcurrentParsingResult> fPayload;
		
		/**
		 * This is the spec of the file that will be reparsed.
		 */
		private IFileSpecification fSpec;
		
		/**
		 * The file handler for AS3
		 */
		private ASFileHandler fHandler;
		
		public void run ()
		{
			// The class loader context is bridged for the parse and unbridged in the finally
			// block, so it is restored even if parsing throws.
			ICMClassPathBridge pathBridge = CMCoreActivator.createClassPathBridge();
			pathBridge.bridgeContext(getClass().getClassLoader());
			try
			{
				ParseResult orgResult = fHandler.parseFile(fSpec, false, null);
				// A null result or a null node stores nothing for this file, but the finally block
				// still counts the latch down.
				if( orgResult != null)
				{
					FileNode parseFile = (FileNode) orgResult.getNode();
					if(parseFile != null)
					{
						parseFile.postProcess();
						parseFile.setFileTimeStamp(fSpec.getLastModified());
						ReparseResult result = new ReparseResult();
						// If a result for this spec was already stored, that object is reused so
						// its other contents stay and only the new file is set. The cast expects
						// the payload to hold ReparseResults, as ReparseResultPayload does.
						IParseResult parseResult = fPayload.get().getResult(fSpec);
						if(parseResult != null)
								result = (ReparseResult) parseResult;
						result.setNewFile(parseFile);
						fPayload.get().addResult(fSpec, result);
					}
				}
			}
			finally
			{
				pathBridge.unbridgeContext( getClass().getClassLoader() );
				// Counted down in finally so that a parse that throws still lets
				// ConcurrentParser.parseFiles return from its await.
				fLatch.countDown();
			}
		}
		
		public String getID()
		{
			// The path is the ID, so the pool refuses a second worker for a file whose worker is
			// already running.
			return fSpec.getPath();
		}
		
		public void rejected()
		{
			// A refused worker never runs, so it must count down here or the latch would never
			// reach zero.
			fLatch.countDown();
		}
	}
	
	/**
	 * Implementation of IConcurrentWorkerFactory.
	 * 
	 * @param latch A latch which may be used to determine when all workers have finished processing.
	 * @param spec A spec for the file which is to be processed.
	 * @param payload A payload for this particular worker, which is used to pass the result of
	 * the operation back to the ConcurrentParser.
	 * 
	 * @return an instance of ASParserWorker.
	 */
	public Runnable createWorker(CountDownLatch latch, IFileSpecification spec, IConcurrentParsingResult payload)
	{
		return new ASParserWorker(latch, spec, payload);
	}
	
	/**
	 * For classes which use this parser, the file extension is "as".
	 * 
	 * @return The file extension to be parsed(excluding period).
	 */
	public String getFileExtension()
	{
		return "as";
	}

}
