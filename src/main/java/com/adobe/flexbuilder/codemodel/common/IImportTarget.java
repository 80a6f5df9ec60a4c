package com.adobe.flexbuilder.codemodel.common;

/**
 * Contains common code for dealing with imports.
 */
public interface IImportTarget
{
	String getQualifiedName(String suffix);
	String getTargetPackage();
	boolean isWildcard();
	String getTargetName();
}
