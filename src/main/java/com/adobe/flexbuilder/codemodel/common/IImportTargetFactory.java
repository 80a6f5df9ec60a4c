/*
 * Builds import targets from a qualified name, an XML namespace URI, or a package name.
 */
package com.adobe.flexbuilder.codemodel.common;

public interface IImportTargetFactory
{
	public IImportTarget getImportTargetForQualifiedName(String target);

	public IImportTarget getImportTargetForXMLNamespace(String uri);

	public IImportTarget getImportTargetForPackageName(String packageName);
}
