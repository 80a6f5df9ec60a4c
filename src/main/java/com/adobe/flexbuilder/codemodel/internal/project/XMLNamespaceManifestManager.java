package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Cacher;
import com.adobe.flexbuilder.codemodel.internal.common.ICacheable;
import com.adobe.flexbuilder.codemodel.internal.common.OSGIBridge;
import com.adobe.flexbuilder.codemodel.internal.parsing.abc.ComponentDefinition;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.codehaus.stax2.XMLInputFactory2;
import org.eclipse.core.runtime.IPath;

/**
 * Holds the namespace manifests of all projects by their hash keys: those read from
 * manifest files and those of SWC catalogs. The table is kept across restarts in the
 * workspace's state location, because a SWC whose cached tree is still current is not
 * read again.
 */
public class XMLNamespaceManifestManager implements ICacheable
{
	private static final String PERSISTED_FILE_NAME = "SwcCache/manifests.cache"; //$NON-NLS-1$

	private static final String COMPONENT = "component"; //$NON-NLS-1$
	private static final String ID = "id"; //$NON-NLS-1$
	private static final String CLASS = "class"; //$NON-NLS-1$

	private double fVersionNumber = -1;
	private long fTimestamp = 0;
	private boolean fIsDirty = false;
	private HashMap<String, XMLNamespaceManifest> fManifests;

	/**
	 * Constructor; reads the table written by the last shutdown.
	 */
	public XMLNamespaceManifestManager()
	{
		resetCache();
		Cacher.getCacher().readFromCache(this);
		if (fManifests == null)
			fManifests = new HashMap<String, XMLNamespaceManifest>();
	}

	/**
	 * Registers (or replaces) the manifest of a SWC, built from its catalog's mappings.
	 * 
	 * @param swc the SWC file
	 * @param mappings the component definitions of its catalog
	 * @param hasManifest whether the SWC has a manifest
	 * @return the manifest
	 */
	public synchronized XMLNamespaceManifest addManifest(IFileSpecification swc, List<ComponentDefinition> mappings,
			boolean hasManifest)
	{
		String key = XMLNamespaceManifest.getHashKey(swc, ""); //$NON-NLS-1$
		XMLNamespaceManifest manifest = new XMLNamespaceManifest(key, "", null, hasManifest, //$NON-NLS-1$
				swc.getLastModified());
		if (mappings != null)
		{
			for (ComponentDefinition definition : mappings)
				manifest.addEntry(definition.getXMLName(), definition.getClassName());
		}
		fManifests.put(key, manifest);
		fIsDirty = true;
		return manifest;
	}

	/**
	 * Registers the manifest file of a namespace, reading it unless it is unchanged since
	 * it was last read.
	 * 
	 * @param path the manifest file and its namespace
	 * @return the manifest, or null when the file cannot be read
	 */
	public synchronized XMLNamespaceManifest addManifest(IXMLNamespaceManifestPath path)
	{
		IPath manifestPath = path.getManifestPath();
		if (manifestPath == null)
			return null;
		String filePath = manifestPath.toOSString();
		String namespace = path.getXmlNamespace() != null ? path.getXmlNamespace() : ""; //$NON-NLS-1$
		String key = XMLNamespaceManifest.getHashKey(filePath, namespace);
		File file = new File(filePath);

		XMLNamespaceManifest manifest = fManifests.get(key);
		if (manifest != null && file.exists() && manifest.getTimestamp() == file.lastModified())
			return manifest;

		manifest = readManifest(file, key, namespace);
		if (manifest != null)
			fManifests.put(key, manifest);
		else
			fManifests.remove(key);
		fIsDirty = true;
		return manifest;
	}

	/**
	 * Reads a manifest file: one component element per tag, with the tag's local name in
	 * its id attribute and the class in its class attribute.
	 */
	private XMLNamespaceManifest readManifest(File file, String key, String namespace)
	{
		if (!file.isFile() || !file.canRead())
			return null;
		XMLNamespaceManifest manifest = new XMLNamespaceManifest(key, namespace, file.getPath(), true,
				file.lastModified());
		InputStream stream = null;
		try
		{
			stream = new BufferedInputStream(new FileInputStream(file));
			XMLInputFactory2 factory = OSGIBridge.createXMLInputFactory();
			factory.setProperty(XMLInputFactory.IS_VALIDATING, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader reader = factory.createXMLStreamReader(stream);
			while (reader.hasNext())
			{
				if (reader.next() == XMLStreamConstants.START_ELEMENT
						&& COMPONENT.equals(reader.getName().getLocalPart()))
				{
					String id = reader.getAttributeValue(null, ID);
					String className = reader.getAttributeValue(null, CLASS);
					if (id != null && className != null)
						manifest.addEntry(new XMLName(namespace, id), className.replace(':', '.'));
				}
			}
			reader.close();
			return manifest;
		}
		catch (XMLStreamException e)
		{
			CMFactoryInternal.getWorkspace().warn("Could not read the manifest " + file.getPath(), e); //$NON-NLS-1$
			return null;
		}
		catch (IOException e)
		{
			CMFactoryInternal.getWorkspace().warn("Could not read the manifest " + file.getPath(), e); //$NON-NLS-1$
			return null;
		}
		finally
		{
			try
			{
				if (stream != null)
					stream.close();
			}
			catch (IOException e)
			{
				// nothing left to read
			}
		}
	}

	/**
	 * Gets the manifest stored under a hash key, or null.
	 */
	public synchronized XMLNamespaceManifest getManifest(String key)
	{
		return fManifests.get(key);
	}

	/**
	 * Writes the table to the cache.
	 */
	public void shutdown()
	{
		Cacher.getCacher().writeToCache(this);
	}

	/* ICacheable methods */

	/** @see ICacheable#getCacheFile() */
	public File getCacheFile()
	{
		IPath path = CMFactoryInternal.getWorkspace().getStateLocation();
		path = path.append(PERSISTED_FILE_NAME);
		return new File(path.toOSString());
	}

	/** @see ICacheable#getIsDirty() */
	public boolean getIsDirty()
	{
		return fIsDirty;
	}

	/** @see ICacheable#setIsDirty(boolean) */
	public void setIsDirty(boolean dirty)
	{
		fIsDirty = dirty;
	}

	/** @see ICacheable#getTimestamp() */
	public long getTimestamp()
	{
		return fTimestamp;
	}

	/** @see ICacheable#setTimestamp(long) */
	public void setTimestamp(long timestamp)
	{
		fTimestamp = timestamp;
	}

	/** @see ICacheable#getVersion() */
	public double getVersion()
	{
		return fVersionNumber;
	}

	/** @see ICacheable#setVersion(double) */
	public void setVersion(double version)
	{
		fVersionNumber = version;
	}

	/** @see ICacheable#resetCache() */
	public synchronized void resetCache()
	{
		fManifests = new HashMap<String, XMLNamespaceManifest>();
	}

	/** Writes the version and the manifests. */
	public synchronized void writeObjectData(ObjectOutputStream out) throws Exception
	{
		out.writeDouble(fVersionNumber);
		out.writeInt(fManifests.size());
		for (XMLNamespaceManifest manifest : fManifests.values())
			manifest.write(out);
	}

	/** Reads what writeObjectData wrote. */
	public synchronized void readObjectData(ObjectInputStream in) throws Exception
	{
		fVersionNumber = in.readDouble();
		int count = in.readInt();
		HashMap<String, XMLNamespaceManifest> manifests = new HashMap<String, XMLNamespaceManifest>(count * 2);
		for (int i = 0; i < count; i++)
		{
			XMLNamespaceManifest manifest = XMLNamespaceManifest.read(in);
			manifests.put(manifest.getHashKey(), manifest);
		}
		fManifests = manifests;
	}
}
