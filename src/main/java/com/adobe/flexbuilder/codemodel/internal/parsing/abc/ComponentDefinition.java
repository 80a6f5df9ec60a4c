/*
 * Holds one component mapping from the catalog: a class name with ':' changed to '.', a component
 * name and a namespace URI, which getXMLName pairs into an XML name.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.common.XMLName;

/**
 * Simple class to hold onto the namespace and class name of a 
 * mapping definition.
 * 
 */
public class ComponentDefinition
{
	private String fQualifiedName;
	private String fComponentName;
	private String fURI;
	
	public ComponentDefinition(String qualifiedName, String componentName, String uri)
	{
		// For example, "a.b:Widget" becomes "a.b.Widget"; a null qualifiedName throws here.
		fQualifiedName = qualifiedName.replace(':', '.');
		fComponentName = componentName;
		fURI = uri;
	}
	
	public String getClassName()
	{
		return fQualifiedName;
	}
	
	public String getComponentName()
	{
		return fComponentName;
	}
	
	public String getURI()
	{
		return fURI;
	}
	
	public XMLName getXMLName()
	{
	    return new XMLName(fURI, fComponentName);
	}
}
