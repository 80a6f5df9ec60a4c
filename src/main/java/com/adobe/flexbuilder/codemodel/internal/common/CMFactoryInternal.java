package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;
import com.adobe.flexbuilder.codemodel.internal.concurrent.CMThread;
import com.adobe.flexbuilder.codemodel.internal.indices.IndexRegistry;
import com.adobe.flexbuilder.codemodel.internal.mxml.MXMLCoreLanguageManager;
import com.adobe.flexbuilder.codemodel.internal.project.CodeChangeProxy;
import com.adobe.flexbuilder.codemodel.internal.project.IWorkspaceSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectUnitCacheManager;
import com.adobe.flexbuilder.codemodel.internal.project.XMLNamespaceManifestManager;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager;
import com.adobe.flexbuilder.codemodel.internal.swc.SwcManager;
import com.adobe.flexbuilder.codemodel.project.IRegistrar;

/**
 * Hands out the shared objects of the code model. Every object is made once, on first request.
 * Lazy creation synchronizes on a private monitor, never on the lock object: the thread holding
 * the lock object may wait for pool threads that ask for these objects.
 */
public final class CMFactoryInternal
{
	/**
	 * The lock object every code model operation synchronizes on.
	 */
	private static final Object fLockObject = new Object();

	/**
	 * Private monitor guarding the lazy creation of the singletons.
	 */
	private static final Object fCreationMonitor = new Object();

	private static IWorkspaceSpecification fWorkspace;
	private static ProjectManager fManager;
	private static IRegistrar fRegistrar;
	private static IndexRegistry fIndexRegistry;
	private static MXMLCoreLanguageManager fMXMLLanguageManager;
	private static ASIdentifierAnalyzer fASIdentifierAnalyzer;
	private static ResourceHandlerManager fResourceHandlerManager;
	private static CodeChangeProxy fCodeChangeProxy;
	private static XMLNamespaceManifestManager fXMLNamespaceManifestManager;
	private static SwcManager fSwcManager;
	private static ProjectUnitCacheManager fProjectUnitCacheManager;

	private CMFactoryInternal()
	{
	}

	/**
	 * Throws when the host has not activated the code model yet.
	 */
	private static void checkActivated()
	{
		if (CMCoreActivator.getConfiguration() == null)
			throw new IllegalStateException("The code model has not been activated");
	}

	/**
	 * @return the workspace specification made by the host's product bridge
	 */
	public static IWorkspaceSpecification getWorkspace()
	{
		synchronized (fCreationMonitor)
		{
			if (fWorkspace == null)
			{
				checkActivated();
				fWorkspace = CMCoreActivator.createWorkspaceSpecification();
			}
			return fWorkspace;
		}
	}

	/**
	 * @return the project manager made by the host's product bridge
	 */
	public static ProjectManager getManager()
	{
		synchronized (fCreationMonitor)
		{
			if (fManager == null)
			{
				checkActivated();
				fManager = CMCoreActivator.createProjectManager();
			}
			return fManager;
		}
	}

	/**
	 * @return the registrar made by the host's product bridge
	 */
	public static IRegistrar getRegistrar()
	{
		synchronized (fCreationMonitor)
		{
			if (fRegistrar == null)
			{
				checkActivated();
				fRegistrar = CMCoreActivator.createRegistrar();
			}
			return fRegistrar;
		}
	}

	/**
	 * @return the object all code model operations synchronize on
	 */
	public static Object getLockObject()
	{
		return fLockObject;
	}

	/**
	 * @return true when the current thread holds the lock object, or is a code model
	 *         worker thread (workers run on behalf of the thread holding the lock)
	 */
	public static boolean hasLockObject()
	{
		return Thread.holdsLock(fLockObject) || Thread.currentThread() instanceof CMThread;
	}

	/**
	 * @return the registry of index factories
	 */
	public static IndexRegistry getIndexRegistry()
	{
		synchronized (fCreationMonitor)
		{
			if (fIndexRegistry == null)
				fIndexRegistry = new IndexRegistry();
			return fIndexRegistry;
		}
	}

	/**
	 * @return the manager of the registered MXML languages
	 */
	public static MXMLCoreLanguageManager getMXMLLanguageManager()
	{
		synchronized (fCreationMonitor)
		{
			if (fMXMLLanguageManager == null)
				fMXMLLanguageManager = new MXMLCoreLanguageManager();
			return fMXMLLanguageManager;
		}
	}

	/**
	 * @return the analyzer for identifiers and file names
	 */
	public static ASIdentifierAnalyzer getASIdentifierAnalyzer()
	{
		synchronized (fCreationMonitor)
		{
			if (fASIdentifierAnalyzer == null)
				fASIdentifierAnalyzer = new ASIdentifierAnalyzer();
			return fASIdentifierAnalyzer;
		}
	}

	/**
	 * @return the manager of the file handlers
	 */
	public static ResourceHandlerManager getResourceHandlerManager()
	{
		synchronized (fCreationMonitor)
		{
			if (fResourceHandlerManager == null)
				fResourceHandlerManager = new ResourceHandlerManager();
			return fResourceHandlerManager;
		}
	}

	/**
	 * @return the proxy that passes document changes on to the listeners
	 */
	public static CodeChangeProxy getCodeChangeProxy()
	{
		synchronized (fCreationMonitor)
		{
			if (fCodeChangeProxy == null)
				fCodeChangeProxy = new CodeChangeProxy();
			return fCodeChangeProxy;
		}
	}

	/**
	 * @return the manager of the XML namespace manifests
	 */
	public static XMLNamespaceManifestManager getXMLNamespaceManifestManager()
	{
		synchronized (fCreationMonitor)
		{
			if (fXMLNamespaceManifestManager == null)
				fXMLNamespaceManifestManager = new XMLNamespaceManifestManager();
			return fXMLNamespaceManifestManager;
		}
	}

	/**
	 * @return the manager of the SWC cache
	 */
	public static SwcManager getSwcManager()
	{
		synchronized (fCreationMonitor)
		{
			if (fSwcManager == null)
				fSwcManager = new SwcManager();
			return fSwcManager;
		}
	}

	/**
	 * @return the manager of the project unit cache file names
	 */
	public static ProjectUnitCacheManager getProjectUnitCacheManager()
	{
		synchronized (fCreationMonitor)
		{
			if (fProjectUnitCacheManager == null)
				fProjectUnitCacheManager = new ProjectUnitCacheManager();
			return fProjectUnitCacheManager;
		}
	}
}
