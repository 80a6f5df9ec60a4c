/*
 * Bootstraps the code model inside an OSGi container: start records the bundle and publishes this
 * object as an ICMActivator service, and the code model is only wired up when activate is later
 * called with a product bridge. activate stores the bridge and its configuration in static fields.
 * It then registers file handlers, MXML-to-AS converters, symbol decorators, index factories,
 * search provider factories and MXML language support, turning the MXML, ASDoc and indexing parts
 * on or off from the configuration flags. The static create methods and getConfiguration read
 * those static fields, so they depend on activate having run first. deactivate, also reached
 * through stop, closes projects and shuts down the thread pool and managers, guarded by a flag
 * that activate sets.
 */
package com.adobe.flexbuilder.codemodel.internal;

import com.adobe.flexbuilder.codemodel.common.ICMConfiguration;
import com.adobe.flexbuilder.codemodel.common.ICMConfiguration.Indexable;
import com.adobe.flexbuilder.codemodel.common.ICMConfiguration.Parsable;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.OSGIBridge;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.concurrent.CMThreadPool;
import com.adobe.flexbuilder.codemodel.internal.indices.ASDocCommentIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.ClassInheritanceIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.ClassNameIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.EventAttributeIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.FunctionInformationIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.FunctionNameIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.IndexLogger;
import com.adobe.flexbuilder.codemodel.internal.indices.InstanceOfIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.InterfaceNameIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.NamespaceIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.PackageNameIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.QualifiedNameIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.StyleAttributeIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.TagAttributeIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.TagInformationIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.VariableNameIndexFactory;
import com.adobe.flexbuilder.codemodel.internal.mxml.BindableVariableDecorator;
import com.adobe.flexbuilder.codemodel.internal.mxml.Flex3ApplicationDecorator;
import com.adobe.flexbuilder.codemodel.internal.mxml.Flex3InformationStore;
import com.adobe.flexbuilder.codemodel.internal.mxml.Flex4ApplicationDecorator;
import com.adobe.flexbuilder.codemodel.internal.mxml.Flex4InformationStore;
import com.adobe.flexbuilder.codemodel.internal.mxml.FlexComponentSetResolver;
import com.adobe.flexbuilder.codemodel.internal.mxml.HostComponentDecorator;
import com.adobe.flexbuilder.codemodel.internal.mxml.IMXMLClassBridgeFactory;
import com.adobe.flexbuilder.codemodel.internal.mxml.MXML3LanguageSupport;
import com.adobe.flexbuilder.codemodel.internal.mxml.MXML4LanguageSupport;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXML3ToASConverter;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXML4ToASConverter;
import com.adobe.flexbuilder.codemodel.internal.project.IWorkspaceSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ASFileHandler;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.DirectoryContainerHandler;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.FXGResourceHandler;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.MXMLFileHandler;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.search.ASProviderFactory;
import com.adobe.flexbuilder.codemodel.internal.search.CSSSearchProviderFactory;
import com.adobe.flexbuilder.codemodel.internal.search.MXMLSearchFactory;
import com.adobe.flexbuilder.codemodel.internal.search.SWCSearchFactory;
import com.adobe.flexbuilder.codemodel.internal.search.SearchIndexManager;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.ObjectDecorator;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.SymbolDecoratorProvider;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.BindableVariableNode;
import com.adobe.flexbuilder.codemodel.mxml.MXML4ClassBridge;
import com.adobe.flexbuilder.codemodel.mxml.MXMLClassBridge;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IRegistrar;

import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Implements both the OSGi lifecycle and ICMActivator; the bundle, bridge and configuration are
 * static and so shared by all instances, while the deactivation flag belongs to each instance.
 */
public class CMCoreActivator implements BundleActivator, ICMActivator
{	
	/**
	 * Set only by activate and null until then, so createClassPathBridge and the other create
	 * methods throw NullPointerException if called earlier.
	 */
	private static ICMProductBridge fBridge;
	
	/**
	 * keeps track of whether or not the code model has been initialized. 
	 */
	private boolean fNeedsDeactivation = false;

	/**
	 * keeps track of the Config
	 */
	private static ICMConfiguration fConfiguration;
	
	/**
	 * This is a convenience call to create an object that's the interface between
	 * the classpath for whatever this library is being packaged in it and
	 * the host bundle applications.
	 * 
	 * @return the class path bridge created by the product bridge
	 */
	public static ICMClassPathBridge createClassPathBridge()
	{
		return fBridge.createClassPathBridge();
	}
	
	public static IWorkspaceSpecification createWorkspaceSpecification()
	{
		return fBridge.createWorkspaceSpecification();
	}
	
	public static IRegistrar createRegistrar()
	{
		return fBridge.createRegistrar();
	}
	
	public static ProjectManager createProjectManager()
	{
		return fBridge.createProjectManager();
	}
	
	public static ICMConfiguration getConfiguration()
	{
		// Null until activate has run; activate reads the configuration from the bridge once and
		// keeps it.
		return fConfiguration;
	}
	
	/* ****************************************
	 * BundleActivator Implementation
	**************************************** */
	
	public void start(BundleContext context) throws Exception
	{
		fBundle = context.getBundle();
		// Publishes this instance under the ICMActivator interface name with no service
		// properties; nothing in the code model is set up here, only when activate is called on
		// it.
		context.registerService(ICMActivator.class.getName(), this, new Hashtable<String, String>());
	}

	public void stop(BundleContext context) throws Exception
	{
		// Tears down only if activate has run and no deactivate has happened since; deactivate
		// checks the same flag, so a second call does nothing.
		if(fNeedsDeactivation)
		{
			deactivate();
		}
			
		fBundle = null;
	}

	/* ****************************************
	 * Bundle Management for packaging in OSGI
	**************************************** */
	
	/**
	 * The packaged version of external libraries will need to load resources from the bundle
	 * in which they are currently packaged. For that to occur, they will need a handle. That handle
	 * comes from the BundleActivator. It is set here so that when a bundle activator in a dependent
	 * package activates it can gather it from here.
	 * 
	 */
	private static Bundle fBundle;

	/**
	 * Allows you to get the bundle
	 * @return the bundle set on start, or null once stopped
	 */
	public static Bundle getBundle()
	{
		return fBundle;
	}
	
	/**
	 * Sets up the trees so they know how to decorate / display / serialize
	 * certain types of symbols in particular ways. 
	 * @param inBridge
	 */
	public void activate(final ICMProductBridge inBridge)
	{
		// Both fields are static, so a later activate call replaces the bridge and configuration
		// seen by every static accessor.
		fBridge = inBridge;
		fConfiguration = inBridge.getConfiguration();
		
		// Set before any registration, so a later stop or deactivate still tears down even if a
		// step further on in this method throws.
		fNeedsDeactivation = true;
		
		// The returned handler is discarded; the call only makes sure the AS file handler has been
		// obtained before the others.
		ASFileHandler.getHandler();
		// The ternary yields the same value as the flag, so SWC handling is ASDoc-aware exactly
		// when ASDOC is parsable.
		SWCFileHandler.getHandler().setASDocAware(fConfiguration.isParsable(Parsable.ASDOC) ? true : false);
		
		// The MXML flag gates several separate blocks below; when it is off, only the AS, SWC and
		// directory parts are set up.
		if(fConfiguration.isParsable(Parsable.MXML))
		{
			MXMLFileHandler.getHandler(); 
			FXGResourceHandler.getHandler();
		}
		
		if(fConfiguration.isParsable(Parsable.MXML))
		{	
			// Maps each MXML version to its converter: MXML_2009 to the MXML 4 converter and
			// MXML_2006 to the MXML 3 converter.
			MXMLFileHandler.getHandler().registerMXMLGenerator(MXMLVersion.MXML_2009, new MXML4ToASConverter());
			MXMLFileHandler.getHandler().registerMXMLGenerator(MXMLVersion.MXML_2006, new MXML3ToASConverter());
		}
		
		// ObjectDecorator is added whatever the configuration, and ahead of the MXML-specific
		// class and variable-type decorators.
		SymbolDecoratorProvider.getProvider().addClassSymbolDecorator(new ObjectDecorator());
		
		if(fConfiguration.isParsable(Parsable.MXML))
		{			
			SymbolDecoratorProvider.getProvider().addClassSymbolDecorator(new HostComponentDecorator());
			SymbolDecoratorProvider.getProvider().addClassSymbolDecorator(new BindableVariableDecorator());
			
			SymbolDecoratorProvider.getProvider().addVariableTypeDecorator(new Flex3ApplicationDecorator());
			SymbolDecoratorProvider.getProvider().addVariableTypeDecorator(new Flex4ApplicationDecorator());
			
			// BindableVariableNode becomes serializable only when MXML is parsable, together with
			// the bindable variable decorator.
			Serializer.getSerializer().registerSerializableNode(BindableVariableNode.class);
		}
		
		// Initialize all the index factories so they can be used.
		DirectoryContainerHandler.initialize();
		// Index factories are initialized in this fixed sequence; the tag information, style,
		// event and tag attribute factories are skipped when MXML is not parsable.
		ClassNameIndexFactory.initialize();
		if(fConfiguration.isParsable(Parsable.MXML))
		{
			TagInformationIndexFactory.initialize();
		}
		ClassInheritanceIndexFactory.initialize();
		PackageNameIndexFactory.initialize();
		InterfaceNameIndexFactory.initialize();
		if(fConfiguration.isParsable(Parsable.MXML))
		{
			StyleAttributeIndexFactory.initialize();
			EventAttributeIndexFactory.initialize();
		}
		VariableNameIndexFactory.initialize();
		FunctionNameIndexFactory.initialize();
		NamespaceIndexFactory.initialize();
		IndexLogger.initialize();
		InstanceOfIndexFactory.initialize();
		if(fConfiguration.isParsable(Parsable.MXML))
		{
			TagAttributeIndexFactory.initialize();
		}
		FunctionInformationIndexFactory.initialize();
		// Instead of being skipped, this factory receives the ASDoc flag as an argument, so it is
		// initialized in every configuration.
		ASDocCommentIndexFactory.initialize(fConfiguration.isParsable(Parsable.ASDOC));
		QualifiedNameIndexFactory.initialize();
		
		// Initialized before the getManager calls below add provider factories to it.
		SearchIndexManager.initialize();
		// Each indexable kind adds its own provider factory; for example, a configuration with
		// only AS and CSS indexable adds ASProviderFactory and CSSSearchProviderFactory and
		// nothing else.
		if ( fConfiguration.isIndexable(Indexable.AS) ) SearchIndexManager.getManager().addISearchDataProviderdFactory(new ASProviderFactory());
		if ( fConfiguration.isIndexable(Indexable.MXML) ) SearchIndexManager.getManager().addISearchDataProviderdFactory(new MXMLSearchFactory());
		if ( fConfiguration.isIndexable(Indexable.SWC) ) SearchIndexManager.getManager().addISearchDataProviderdFactory(new SWCSearchFactory());
		if ( fConfiguration.isIndexable(Indexable.CSS) ) SearchIndexManager.getManager().addISearchDataProviderdFactory(new CSSSearchProviderFactory());
			
		// Register the MXML 4.0 support.
		if(fConfiguration.isParsable(Parsable.MXML))
		{
			CMFactoryInternal.getMXMLLanguageManager().registerMXMLLanguage(MXMLVersion.MXML_2009, new MXML4LanguageSupport(), new IMXMLClassBridgeFactory()
			{
				public MXMLClassBridge createClassBridge(IPath inFilePath)
				{
					// A fresh MXML4ClassBridge is created for each file path the factory is asked
					// about.
					return new MXML4ClassBridge(inFilePath);
				}
			});
		
			// Register the MXML 3.0 support.
			CMFactoryInternal.getMXMLLanguageManager().registerMXMLLanguage(MXMLVersion.MXML_2006, new MXML3LanguageSupport(), new IMXMLClassBridgeFactory()
			{
				public MXMLClassBridge createClassBridge(IPath inFilePath)
				{
					// MXML_2006 files get a plain MXMLClassBridge instead of an MXML4ClassBridge.
					return new MXMLClassBridge(inFilePath);
				}
			});
		
			// The Flex 3 store is added before the Flex 4 store.
			FlexComponentSetResolver.getResolver().addInformationStore(new Flex3InformationStore());
			FlexComponentSetResolver.getResolver().addInformationStore(new Flex4InformationStore());
		}
			
		// Start the thread pool.
		CMThreadPool.getPool();
		
		// Create an XML stream reader once while the class path is bridged.
		if(fConfiguration.isParsable(Parsable.ASDOC))
		{
			// A new class path bridge is created just for this step, not the one a caller of
			// createClassPathBridge would get.
			ICMClassPathBridge pathBridge = inBridge.createClassPathBridge();
			// Bridges this class's own loader; unbridgeContext below receives the same loader.
			pathBridge.bridgeContext(getClass().getClassLoader());
			
			try
			{
				XMLInputFactory2 factory = OSGIBridge.createXMLInputFactory();
				XMLStreamReader2 reader = (XMLStreamReader2) factory.createXMLStreamReader(new StringReader(""));
			}
			catch (XMLStreamException e)
			{
				// A failure ends activate without rethrowing; the finally block still runs before
				// the method returns.
				return;
			}
			finally
			{
				// In finally so the context is unbridged whether the reader is created or an
				// exception is thrown.
				pathBridge.unbridgeContext(getClass().getClassLoader());
			}
		}
	}
	
	/**
	 * Finishes up our existence and makes sure none of the systems we started up get left hanging.
	 */
	public void deactivate()
	{
		if ( fNeedsDeactivation )
		{
			// Projects are closed while holding the code model's shared lock object; the shutdowns
			// below run outside it.
			synchronized(CMFactoryInternal.getLockObject())
			{
				CMFactoryInternal.getManager().projectsClosed();
			}
			
			// The thread pool stops after projects are closed and before the managers shut down.
			CMThreadPool.getPool().shutdown();
			
			SearchIndexManager.shutdown();
			CMFactoryInternal.getSwcManager().shutdown();
			CMFactoryInternal.getXMLNamespaceManifestManager().shutdown();
			CMFactoryInternal.getProjectUnitCacheManager().shutdown();
	
			// Reset only after every shutdown returns; if one throws, the flag stays true and a
			// later call repeats the whole sequence.
			fNeedsDeactivation = false;
		}
	}
	
}
