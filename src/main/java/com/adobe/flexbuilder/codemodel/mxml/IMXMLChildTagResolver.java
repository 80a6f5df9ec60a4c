/*
 * Answers questions about a tag in its context: whether a child tag is allowed, optionally under
 * strict rules, whether its type derives from given base names, whether it is a container,
 * application or visual object, and whether an attribute is an IFactory.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.project.IProject;

public interface IMXMLChildTagResolver
{
	public boolean isValidChildTag(XMLName childTag, boolean strict);
	public boolean isDerivedFrom(String basename);
	public boolean isDerivedFrom(String[] basenames);
	public boolean isFlexContainer();
	public boolean attributeIsIFactory(String property);
    public IProject getIProject();
    
    void setParent(XMLName parent);
    
    IMXMLDataProvider getIMXMLDataProvider();
    
    boolean isApplication();
    
    boolean isVisualObject();
}
