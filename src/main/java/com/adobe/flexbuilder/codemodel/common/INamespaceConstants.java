package com.adobe.flexbuilder.codemodel.common;

/**
 * Names of the namespaces built into the ActionScript language.
 */
public interface INamespaceConstants
{
	String public_ = "public"; //$NON-NLS-1$
	String private_ = "private"; //$NON-NLS-1$
	String protected_ = "protected"; //$NON-NLS-1$
	String internal_ = "internal"; //$NON-NLS-1$
}
