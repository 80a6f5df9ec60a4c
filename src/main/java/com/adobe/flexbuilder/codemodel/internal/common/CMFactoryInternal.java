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

	private static volatile IWorkspaceSpecification fWorkspace;
	private static volatile ProjectManager fManager;
	private static volatile IRegistrar fRegistrar;
	private static volatile IndexRegistry fIndexRegistry;
	private static volatile MXMLCoreLanguageManager fMXMLLanguageManager;
	private static volatile ASIdentifierAnalyzer fASIdentifierAnalyzer;
	private static volatile ResourceHandlerManager fResourceHandlerManager;
	private static volatile CodeChangeProxy fCodeChangeProxy;
	private static volatile XMLNamespaceManifestManager fXMLNamespaceManifestManager;
	private static volatile SwcManager fSwcManager;
	private static volatile ProjectUnitCacheManager fProjectUnitCacheManager;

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
		IWorkspaceSpecification result = fWorkspace;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fWorkspace == null)
				{
					checkActivated();
					fWorkspace = CMCoreActivator.createWorkspaceSpecification();
				}
				result = fWorkspace;
			}
		}
		return result;
	}

	/**
	 * @return the project manager made by the host's product bridge
	 */
	public static ProjectManager getManager()
	{
		ProjectManager result = fManager;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fManager == null)
				{
					checkActivated();
					fManager = CMCoreActivator.createProjectManager();
				}
				result = fManager;
			}
		}
		return result;
	}

	/**
	 * @return the registrar made by the host's product bridge
	 */
	public static IRegistrar getRegistrar()
	{
		IRegistrar result = fRegistrar;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fRegistrar == null)
				{
					checkActivated();
					fRegistrar = CMCoreActivator.createRegistrar();
				}
				result = fRegistrar;
			}
		}
		return result;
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
		IndexRegistry result = fIndexRegistry;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fIndexRegistry == null)
					fIndexRegistry = new IndexRegistry();
				result = fIndexRegistry;
			}
		}
		return result;
	}

	/**
	 * @return the manager of the registered MXML languages
	 */
	public static MXMLCoreLanguageManager getMXMLLanguageManager()
	{
		MXMLCoreLanguageManager result = fMXMLLanguageManager;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fMXMLLanguageManager == null)
					fMXMLLanguageManager = new MXMLCoreLanguageManager();
				result = fMXMLLanguageManager;
			}
		}
		return result;
	}

	/**
	 * @return the analyzer for identifiers and file names
	 */
	public static ASIdentifierAnalyzer getASIdentifierAnalyzer()
	{
		ASIdentifierAnalyzer result = fASIdentifierAnalyzer;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fASIdentifierAnalyzer == null)
					fASIdentifierAnalyzer = new ASIdentifierAnalyzer();
				result = fASIdentifierAnalyzer;
			}
		}
		return result;
	}

	/**
	 * @return the manager of the file handlers
	 */
	public static ResourceHandlerManager getResourceHandlerManager()
	{
		ResourceHandlerManager result = fResourceHandlerManager;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fResourceHandlerManager == null)
					fResourceHandlerManager = new ResourceHandlerManager();
				result = fResourceHandlerManager;
			}
		}
		return result;
	}

	/**
	 * @return the proxy that passes document changes on to the listeners
	 */
	public static CodeChangeProxy getCodeChangeProxy()
	{
		CodeChangeProxy result = fCodeChangeProxy;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fCodeChangeProxy == null)
					fCodeChangeProxy = new CodeChangeProxy();
				result = fCodeChangeProxy;
			}
		}
		return result;
	}

	/**
	 * @return the manager of the XML namespace manifests
	 */
	public static XMLNamespaceManifestManager getXMLNamespaceManifestManager()
	{
		XMLNamespaceManifestManager result = fXMLNamespaceManifestManager;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fXMLNamespaceManifestManager == null)
					fXMLNamespaceManifestManager = new XMLNamespaceManifestManager();
				result = fXMLNamespaceManifestManager;
			}
		}
		return result;
	}

	/**
	 * @return the manager of the SWC cache
	 */
	public static SwcManager getSwcManager()
	{
		SwcManager result = fSwcManager;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fSwcManager == null)
					fSwcManager = new SwcManager();
				result = fSwcManager;
			}
		}
		return result;
	}

	/**
	 * @return the manager of the project unit cache file names
	 */
	public static ProjectUnitCacheManager getProjectUnitCacheManager()
	{
		ProjectUnitCacheManager result = fProjectUnitCacheManager;
		if (result == null)
		{
			synchronized (fCreationMonitor)
			{
				if (fProjectUnitCacheManager == null)
					fProjectUnitCacheManager = new ProjectUnitCacheManager();
				result = fProjectUnitCacheManager;
			}
		}
		return result;
	}
}
