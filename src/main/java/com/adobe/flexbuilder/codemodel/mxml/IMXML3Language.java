/*
 * MXML language constants: the core namespace, an identical graphics namespace, and the default
 * prefix mx.
 */
package com.adobe.flexbuilder.codemodel.mxml;

public interface IMXML3Language extends IMXMLCoreLanguage
{
	String NAMESPACE = "http://www.adobe.com/2006/mxml"; //$NON-NLS-1$
	String GRAPHICS_NAMESPACE = "http://www.adobe.com/2006/mxml"; //$NON-NLS-1$
	String DEFAULT_LANGUAGE_PREFIX = "mx"; //$NON-NLS-1$
}
