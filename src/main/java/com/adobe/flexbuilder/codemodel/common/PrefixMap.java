package com.adobe.flexbuilder.codemodel.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps XML prefixes to namespace URIs, keeping the order in which the prefixes
 * were first declared. The prefix "" stands for the default namespace.
 */
public class PrefixMap
{
	private LinkedHashMap<String, String> fMap;

	/**
	 * Constructor for an empty map.
	 */
	public PrefixMap()
	{
		fMap = new LinkedHashMap<String, String>();
	}

	/**
	 * Binds a prefix to a namespace, replacing an earlier binding of the prefix.
	 */
	public void add(String prefix, String namespace)
	{
		fMap.put(prefix, namespace);
	}

	/**
	 * Gets all prefixes in the order of their first declaration.
	 */
	public String[] getAllPrefixes()
	{
		return fMap.keySet().toArray(new String[0]);
	}

	/**
	 * Gets the namespace bound to a prefix, or null.
	 */
	public String getNamespaceForPrefix(String prefix)
	{
		return fMap.get(prefix);
	}

	/**
	 * Gets the prefixes bound to a namespace; an empty array when there are none.
	 */
	public String[] getPrefixesForNamespace(String namespace)
	{
		ArrayList<String> prefixes = new ArrayList<String>(2);
		for (Map.Entry<String, String> entry : fMap.entrySet())
		{
			if (entry.getValue() != null && entry.getValue().equals(namespace))
				prefixes.add(entry.getKey());
		}
		return prefixes.toArray(new String[0]);
	}

	/**
	 * Tells whether any prefix is bound to the namespace.
	 */
	public boolean containsNamespace(String namespace)
	{
		return fMap.containsValue(namespace);
	}
}
