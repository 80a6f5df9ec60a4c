/*
 * Adds namespace constants to the core MXML language, with default prefix fx and a separate spark
 * graphics namespace, and resolvers for tags such as Declarations, Library, Private and Vector,
 * and for the id property.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.XMLName;

public interface IMXML4Language extends IMXMLCoreLanguage
{
	String NAMESPACE = "http://ns.adobe.com/mxml/2009"; //$NON-NLS-1$
	String GRAPHICS_NAMESPACE = "library://ns.adobe.com/flex/spark"; //$NON-NLS-1$
	String DEFAULT_LANGUAGE_PREFIX = "fx"; //$NON-NLS-1$
	

	XMLName resolveDeclarations();
	XMLName resolveLibrary();
	XMLName resolveDefinition();
	XMLName resolveDesignLayer();
	XMLName resolvePrivate();
	XMLName resolveReparent();
	XMLName resolveVector();
	XMLName resolveIdProperty();
}
