package com.adobe.flexbuilder.codemodel.common;

/**
 * A name of an XML element or attribute: an XML namespace URI and a local name.
 * Two names are equal when both their namespaces and their local names are equal.
 */
public class XMLName
{
	/**
	 * The name used where a name is not defined.
	 */
	public static final XMLName UNDEFINED = new XMLName("", ""); //$NON-NLS-1$ //$NON-NLS-2$

	private String fXmlNamespace;
	private String fName;

	/**
	 * Constructor.
	 * 
	 * @param xmlNamespace the namespace URI; null is kept as ""
	 * @param name the local name
	 */
	public XMLName(String xmlNamespace, String name)
	{
		fXmlNamespace = xmlNamespace != null ? xmlNamespace : ""; //$NON-NLS-1$
		fName = name != null ? name : ""; //$NON-NLS-1$
	}

	/**
	 * Gets the local name.
	 */
	public String getName()
	{
		return fName;
	}

	/**
	 * Gets the namespace URI, never null.
	 */
	public String getXmlNamespace()
	{
		return fXmlNamespace;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof XMLName))
			return false;
		XMLName other = (XMLName) obj;
		return fName.equals(other.fName) && fXmlNamespace.equals(other.fXmlNamespace);
	}

	@Override
	public int hashCode()
	{
		return fXmlNamespace.hashCode() * 31 + fName.hashCode();
	}

	@Override
	public String toString()
	{
		if (fXmlNamespace.length() == 0)
			return fName;
		return "{" + fXmlNamespace + "}" + fName; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
