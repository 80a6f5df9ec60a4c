package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Path;

/**
 * A manifest maps tag names (namespace and local name) to the classes they stand for. It
 * comes either from a manifest file registered for one namespace, or from the catalog of a
 * SWC, whose entries carry their own namespaces. Manifests are stored in the manifest
 * manager under a hash key made of the source file's path and the namespace.
 */
public class XMLNamespaceManifest
{
	/** Separates the path from the namespace in a hash key; it cannot occur in a path. */
	private static final char KEY_SEPARATOR = '\0';

	private String fHashKey;
	private String fNamespace;
	private String fSourcePath;
	private boolean fExplicit;
	private long fTimestamp;
	private LinkedHashMap<XMLName, String> fEntries = new LinkedHashMap<XMLName, String>();

	/**
	 * Constructor.
	 * 
	 * @param hashKey the key the manifest is stored under
	 * @param namespace the namespace it was registered for, "" for a SWC
	 * @param sourcePath the manifest file, null for a SWC
	 * @param explicit true for a manifest file, or a SWC that has a manifest
	 * @param timestamp the modification time of the source file
	 */
	XMLNamespaceManifest(String hashKey, String namespace, String sourcePath, boolean explicit, long timestamp)
	{
		fHashKey = hashKey;
		fNamespace = namespace;
		fSourcePath = sourcePath;
		fExplicit = explicit;
		fTimestamp = timestamp;
	}

	/**
	 * Gets the hash key of a file's manifest for a namespace.
	 */
	public static String getHashKey(IFileSpecification spec, String namespace)
	{
		return getHashKey(spec.getPath(), namespace);
	}

	/**
	 * Gets the part of the hash keys that all manifests of a file share.
	 */
	public static String getHashKeyPrefix(IFileSpecification spec)
	{
		return getHashKeyPrefix(spec.getPath());
	}

	static String getHashKey(String path, String namespace)
	{
		return getHashKeyPrefix(path) + (namespace != null ? namespace : ""); //$NON-NLS-1$
	}

	static String getHashKeyPrefix(String path)
	{
		return new Path(path).toString() + KEY_SEPARATOR;
	}

	/**
	 * Maps a tag to a class.
	 */
	void addEntry(XMLName tag, String className)
	{
		fEntries.put(tag, className);
	}

	/**
	 * Gets the key the manifest is stored under.
	 */
	public String getHashKey()
	{
		return fHashKey;
	}

	/**
	 * Gets the namespace the manifest was registered for, "" for a SWC.
	 */
	public String getNamespace()
	{
		return fNamespace;
	}

	/**
	 * Gets the path of the manifest file, or null for the manifest of a SWC.
	 */
	public String getSourcePath()
	{
		return fSourcePath;
	}

	/**
	 * Tells whether the mappings come from a manifest (a manifest file, or a SWC with one).
	 */
	public boolean hasExplicitManifest()
	{
		return fExplicit;
	}

	/**
	 * Gets the local names of the tags mapped to exactly this class name; an empty array
	 * when there are none.
	 */
	public String[] resolve(String className)
	{
		ArrayList<String> names = new ArrayList<String>(1);
		for (Map.Entry<XMLName, String> entry : fEntries.entrySet())
		{
			if (entry.getValue().equals(className))
				names.add(entry.getKey().getName());
		}
		return names.toArray(new String[0]);
	}

	/**
	 * Gets the class mapped to a tag, or null.
	 */
	String resolveTag(XMLName tag)
	{
		return fEntries.get(tag);
	}

	/**
	 * Gets the tags mapped to a class.
	 */
	List<XMLName> getTags(String className)
	{
		ArrayList<XMLName> tags = new ArrayList<XMLName>(1);
		for (Map.Entry<XMLName, String> entry : fEntries.entrySet())
		{
			if (entry.getValue().equals(className))
				tags.add(entry.getKey());
		}
		return tags;
	}

	/**
	 * Gets the modification time of the source file when the manifest was read.
	 */
	long getTimestamp()
	{
		return fTimestamp;
	}

	/**
	 * Writes the manifest for the manager's cache.
	 */
	void write(ObjectOutputStream out) throws Exception
	{
		out.writeObject(fHashKey);
		out.writeObject(fNamespace);
		out.writeObject(fSourcePath);
		out.writeBoolean(fExplicit);
		out.writeLong(fTimestamp);
		out.writeInt(fEntries.size());
		for (Map.Entry<XMLName, String> entry : fEntries.entrySet())
		{
			out.writeObject(entry.getKey().getXmlNamespace());
			out.writeObject(entry.getKey().getName());
			out.writeObject(entry.getValue());
		}
	}

	/**
	 * Reads a manifest written by write().
	 */
	static XMLNamespaceManifest read(ObjectInputStream in) throws Exception
	{
		XMLNamespaceManifest manifest = new XMLNamespaceManifest((String) in.readObject(),
				(String) in.readObject(), (String) in.readObject(), in.readBoolean(), in.readLong());
		int count = in.readInt();
		for (int i = 0; i < count; i++)
		{
			String namespace = (String) in.readObject();
			String name = (String) in.readObject();
			manifest.addEntry(new XMLName(namespace, name), (String) in.readObject());
		}
		return manifest;
	}
}
