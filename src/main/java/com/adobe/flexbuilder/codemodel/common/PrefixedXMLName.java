package com.adobe.flexbuilder.codemodel.common;

/**
 * An XML name written with a prefix (<code>prefix:name</code>), whose namespace
 * is resolved through a prefix map. The prefix is not part of the name's identity.
 */
public class PrefixedXMLName extends XMLName
{
	private String fPrefix;

	/**
	 * Constructor.
	 * 
	 * @param rawName the name as written, e.g. <code>s:Button</code>
	 * @param map the prefixes in scope; may be null
	 */
	public PrefixedXMLName(String rawName, PrefixMap map)
	{
		super(resolve(getPrefix(rawName), map), getLocalName(rawName));
		fPrefix = getPrefix(rawName);
	}

	/**
	 * Constructor resolving the prefix with the prefix map of an MXML document.
	 * 
	 * @param rawName the name as written, e.g. <code>s:Button</code>
	 * @param provider the document; may be null
	 */
	public PrefixedXMLName(String rawName, IMXMLDataProvider provider)
	{
		this(rawName, provider != null ? provider.getPrefixToXmlNamespaceMap() : null);
	}

	/**
	 * Gets the prefix as written, "" when there is none.
	 */
	public String getPrefix()
	{
		return fPrefix;
	}

	private static String getPrefix(String rawName)
	{
		int colon = rawName.indexOf(':');
		return colon >= 0 ? rawName.substring(0, colon) : ""; //$NON-NLS-1$
	}

	private static String getLocalName(String rawName)
	{
		int colon = rawName.indexOf(':');
		return colon >= 0 ? rawName.substring(colon + 1) : rawName;
	}

	private static String resolve(String prefix, PrefixMap map)
	{
		if (map == null)
			return ""; //$NON-NLS-1$
		String ns = map.getNamespaceForPrefix(prefix);
		return ns != null ? ns : ""; //$NON-NLS-1$
	}
}
