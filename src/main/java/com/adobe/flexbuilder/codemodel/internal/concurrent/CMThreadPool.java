/*
 * Runs code model work on one shared ThreadPoolExecutor with 2 core threads, up to 10 threads and
 * a queue of 4. A factory creates every thread as a CMThread. Tasks that implement ICMPoolRunnable
 * are tracked by ID from the moment they start until they finish, and execute refuses a new task
 * whose ID is currently running. When the queue is full and all 10 threads are busy,
 * CallerRunsPolicy runs the task on the submitting thread instead.
 */
package com.adobe.flexbuilder.codemodel.internal.concurrent;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides a pool of threads which can be used to accomplish work such as parsing
 * without halting the UI.
 */
public class CMThreadPool
{
	/**
	 * Singleton instance.
	 */
	private static CMThreadPool fInstance;
	
	
	/**
	 * Number of runnables the executor can hold without blocking.
	 */
	private static final int QUEUE_SIZE = 4;
	
	/**
	 * Minimum number of threads to have in the pool.
	 */
	private static final int POOL_SIZE = 2;
	
	/**
	 * Maximum number of threads allowed to exist before queuing
	 * runnables.
	 */
	private static final int MAX_POOL_SIZE = 10;
	/**
	 * How long to linger before removing a thread.
	 */
	private static final int KEEP_ALIVE_TIME = 15;
	
	/**
	 * The units KEEP_ALIVE is expressed in ie SECONDS, MILLIS, etc.
	 */
	private static final TimeUnit KEEP_ALIVE_UNITS = TimeUnit.SECONDS;
	
	
	class CMThreadFactory implements ThreadFactory
	{

		public Thread newThread(Runnable r)  
		{
			CMThread thread = new CMThread(r);
			// Every pool thread gets maximum priority and the same name.
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.setName("Code Model Worker");
			return thread;
		}
	}
	
	class CMThreadPoolExecutor extends ThreadPoolExecutor
	{

		/** 
		 * A set of ICM pool runnables which have ID's - this is
		 * used to determine if a runnable in the incoming queue 
		 * is a duplicate of one which is already running.
		 */
		private Set<String> fCMRunners;
		
				
		public CMThreadPoolExecutor( int corePoolSize,
				int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue) 
		{
			super( corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
			fCMRunners = Collections.synchronizedSet(new HashSet<String>());
		}

		public CMThreadPoolExecutor( int corePoolSize,
				int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) 
		{
			super( corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
			fCMRunners = Collections.synchronizedSet(new HashSet<String>());
		}

		public CMThreadPoolExecutor( int corePoolSize,
				int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) 
		{
			super( corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
			fCMRunners = Collections.synchronizedSet(new HashSet<String>());
		}

		public CMThreadPoolExecutor( int corePoolSize,
				int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) 
		{
			super( corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
			fCMRunners = Collections.synchronizedSet(new HashSet<String>());
		}
			
		/**
		 * Runs on the worker thread after the task's run returns or throws, so the ID is removed
		 * even on failure. A worker's own finally runs first, so a caller woken by that worker's
		 * latch may briefly still see the ID through hasRunnable.
		 */
		@Override
		protected void afterExecute(Runnable r, Throwable t) 
		{
			super.afterExecute(r, t);
			if(r instanceof ICMPoolRunnable)
			{
				fCMRunners.remove(((ICMPoolRunnable)r).getID());
			}
		}
		
		public boolean containsRunnable(ICMPoolRunnable r)
		{
			return fCMRunners.contains(r.getID());
		}
	
		public boolean containsRunnableID(String id)
		{
			return fCMRunners.contains(id);
		}
		
		/**
		 * IDs are added only when a task starts, not when it is queued, so the duplicate check in
		 * execute sees only running tasks. Tasks that CallerRunsPolicy runs on the submitting
		 * thread bypass these hooks and are never registered.
		 */
		@Override
		protected void beforeExecute(Thread t, Runnable r) 
		{
			super.beforeExecute(t, r);
			if(r instanceof ICMPoolRunnable)
			{
				fCMRunners.add(((ICMPoolRunnable) r).getID());
			}
		}
	}
	
	/**
	 * The actual thread pool, can only be accessed via CMThreadPool.
	 */
	private CMThreadPoolExecutor fPool = new CMThreadPoolExecutor (	POOL_SIZE, 
															 	MAX_POOL_SIZE, 
															 	KEEP_ALIVE_TIME,
															 	KEEP_ALIVE_UNITS,
															 	new ArrayBlockingQueue<Runnable>(QUEUE_SIZE),
															 	new CMThreadFactory(),
															 	new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * Starts all core threads of the pool.
	 */
	private CMThreadPool()
	{
		// Starts both core threads now so the first tasks need not wait for threads to be created.
		// Threads above the core count end after 15 idle seconds.
		fPool.prestartAllCoreThreads();
	}
	
	/**
	 * @return A handle to the code model thread pool, created on first use.
	 */
	public static synchronized CMThreadPool getPool()
	{
		if(fInstance == null)
			fInstance = new CMThreadPool();
		return fInstance;
	}
	
	/**
	 * Executes the runnable, if the runnable is an ICMPoolRunnable,
	 * then the ID will be checked and no other tasks with that ID
	 * can be added if one with the same ID is already executing.
	 * @param runnable The task to execute.
	 */
	public void execute(Runnable runnable)
	{
		// A refused task gets rejected() so it can release whatever its submitter waits on, such
		// as a parser worker's latch. A warning with a stack trace is then logged.
		if(runnable instanceof ICMPoolRunnable && 
			fPool.containsRunnable((ICMPoolRunnable) runnable))
		{		
			//a task with the same ID is already running
			((ICMPoolRunnable) runnable).rejected();
			CMFactoryInternal.getWorkspace().warn("didn't acccept task", new Exception());
			return;
		}

		// Worked example: with both core threads busy, the next 4 tasks are queued and tasks 7 to
		// 14 each start a new thread, up to 10. A 15th task submitted while all of these are still
		// busy runs on this calling thread, which blocks until that task finishes.
		fPool.execute(runnable);
	}
	
	public boolean hasRunnable(String id)
	{
		// True only while a task with this ID is running on a pool thread; queued tasks are not
		// counted.
		return fPool.containsRunnableID(id);
	}
	
	public void shutdown()
	{
		// shutdownNow interrupts running workers and removes queued tasks, which then never run
		// and get rejected() instead. getPool keeps returning this same instance afterwards.
		for(Runnable r : fPool.shutdownNow())
		{
			if(r instanceof ICMPoolRunnable)
				((ICMPoolRunnable) r).rejected();
		}
	}
}
