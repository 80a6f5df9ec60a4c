package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The manifests a project uses, as the keys they are stored under in the manifest manager.
 * Tags and classes are resolved over these manifests in the order their keys were added.
 */
public class XMLNamespaceManifestAggregator
{
	private LinkedHashSet<String> fKeys = new LinkedHashSet<String>();

	/**
	 * Constructor for an aggregator without manifests.
	 */
	public XMLNamespaceManifestAggregator()
	{
	}

	/**
	 * Adds the key of a manifest.
	 */
	public void addManifestKey(String key)
	{
		fKeys.add(key);
	}

	/**
	 * Removes the keys of all manifests of a file.
	 */
	public void removeManifestPath(String path)
	{
		String prefix = XMLNamespaceManifest.getHashKeyPrefix(path);
		Iterator<String> keys = fKeys.iterator();
		while (keys.hasNext())
		{
			if (keys.next().startsWith(prefix))
				keys.remove();
		}
	}

	/**
	 * Tells whether the manifest file is used for its namespace.
	 */
	public boolean hasManifest(IXMLNamespaceManifestPath path)
	{
		return fKeys.contains(XMLNamespaceManifest.getHashKey(path.getManifestPath().toOSString(),
				path.getXmlNamespace()));
	}

	/**
	 * Gets the manifests whose keys were added and that the manager holds.
	 */
	public XMLNamespaceManifest[] getPaths()
	{
		ArrayList<XMLNamespaceManifest> manifests = new ArrayList<XMLNamespaceManifest>(fKeys.size());
		XMLNamespaceManifestManager manager = CMFactoryInternal.getXMLNamespaceManifestManager();
		for (String key : fKeys)
		{
			XMLNamespaceManifest manifest = manager.getManifest(key);
			if (manifest != null)
				manifests.add(manifest);
		}
		return manifests.toArray(new XMLNamespaceManifest[0]);
	}

	/**
	 * Gets the qualified name of the class a tag stands for, or null if no manifest maps it.
	 */
	public String resolve(XMLName tag)
	{
		XMLNamespaceManifest[] manifests = getPaths();
		for (int i = 0; i < manifests.length; i++)
		{
			String className = manifests[i].resolveTag(tag);
			if (className != null)
				return className;
		}
		return null;
	}

	/**
	 * Gets a new list of the tags the manifests map to a class.
	 */
	public List<XMLName> resolve(String className)
	{
		ArrayList<XMLName> tags = new ArrayList<XMLName>();
		XMLNamespaceManifest[] manifests = getPaths();
		for (int i = 0; i < manifests.length; i++)
		{
			for (XMLName tag : manifests[i].getTags(className))
			{
				if (!tags.contains(tag))
					tags.add(tag);
			}
		}
		return tags;
	}
}
