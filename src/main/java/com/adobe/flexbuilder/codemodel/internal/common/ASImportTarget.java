package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;

/**
 * The target of an ActionScript import: a single definition ("a.b.C") or every definition
 * of a package ("a.b.*", "*" for the top-level package).
 */
public class ASImportTarget implements IImportTarget
{
	private static final String WILDCARD = "*"; //$NON-NLS-1$

	/**
	 * The import string.
	 */
	private final String fImportName;

	/**
	 * The package part of the import ("" for the top-level package).
	 */
	private final String fPackage;

	/**
	 * The name part of the import ("*" for a wildcard).
	 */
	private final String fName;

	/**
	 * @param importName an import string such as "a.b.C", "a.b.*" or "*"
	 */
	public ASImportTarget(String importName)
	{
		fImportName = importName != null ? importName : WILDCARD;
		int dot = fImportName.lastIndexOf('.');
		if (dot == -1)
		{
			fPackage = ""; //$NON-NLS-1$
			fName = fImportName;
		}
		else
		{
			fPackage = fImportName.substring(0, dot);
			fName = fImportName.substring(dot + 1);
		}
	}

	/**
	 * @param packageName a package name, empty or null for the top-level package
	 * @return the wildcard import of the package
	 */
	public static ASImportTarget buildImportFromPackageName(String packageName)
	{
		if (packageName == null || packageName.length() == 0)
			return new ASImportTarget(WILDCARD);
		return new ASImportTarget(packageName + "." + WILDCARD); //$NON-NLS-1$
	}

	/**
	 * @param uri an XML namespace URI
	 * @return the wildcard import for a package namespace ("*" or "p.q.*"), null for any other URI
	 */
	public static ASImportTarget buildImportFromXMLNamespace(String uri)
	{
		if (uri == null)
			return null;
		if (uri.equals(WILDCARD))
			return new ASImportTarget(WILDCARD);
		if (uri.endsWith(".*")) //$NON-NLS-1$
			return buildImportFromPackageName(uri.substring(0, uri.length() - 2));
		return null;
	}

	/**
	 * @param suffix a short (or qualified) name
	 * @return the qualified name the import gives the name, or null when it does not import it
	 */
	public String getQualifiedName(String suffix)
	{
		if (suffix == null)
			return null;
		if (isWildcard())
		{
			int dot = suffix.lastIndexOf('.');
			if (dot != -1)
				return suffix.substring(0, dot).equals(fPackage) ? suffix : null;
			return fPackage.length() == 0 ? suffix : fPackage + "." + suffix; //$NON-NLS-1$
		}
		if (suffix.equals(fName) || suffix.equals(fImportName))
			return fImportName;
		return null;
	}

	/**
	 * @return the package part of the import
	 */
	public String getTargetPackage()
	{
		return fPackage;
	}

	/**
	 * @return true for an import of a whole package
	 */
	public boolean isWildcard()
	{
		return WILDCARD.equals(fName) || fName.length() == 0; // "a.b." is how scopes list their own package
	}

	/**
	 * @return the name part of the import ("*" for a wildcard)
	 */
	public String getTargetName()
	{
		return fName;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof ASImportTarget && ((ASImportTarget)obj).fImportName.equals(fImportName);
	}

	public int hashCode()
	{
		return fImportName.hashCode();
	}

	public String toString()
	{
		return fImportName;
	}
}
