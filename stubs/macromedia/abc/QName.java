// Stand-in for an outside class (an ABC bytecode reader) that is not available to the code model.
// Written from its callers and the public AVM2 format specification only.
package macromedia.abc;

/**
 * A name qualified by the name of its namespace (for package namespaces: the package name).
 * Two QNames are equal when namespace and local part are equal.
 */
public class QName
{
	private final String fNamespace;
	private final String fLocalPart;

	/**
	 * Creates a qualified name; null parts are taken as "".
	 */
	public QName(String namespace, String localPart)
	{
		fNamespace = namespace != null ? namespace : "";
		fLocalPart = localPart != null ? localPart : "";
	}

	/**
	 * Returns the local (short) name.
	 */
	public String getLocalPart()
	{
		return fLocalPart;
	}

	/**
	 * Returns the namespace name (the package name for package namespaces).
	 */
	public String getNamespace()
	{
		return fNamespace;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof QName))
			return false;
		QName that = (QName)other;
		return fNamespace.equals(that.fNamespace) && fLocalPart.equals(that.fLocalPart);
	}

	@Override
	public int hashCode()
	{
		return fNamespace.hashCode() * 31 + fLocalPart.hashCode();
	}

	@Override
	public String toString()
	{
		return fNamespace.length() > 0 ? fNamespace + ":" + fLocalPart : fLocalPart;
	}
}
