/*
 * Contract for a per-namespace tag store: FlexComponentSetResolver keys each store by
 * getComponentURI() and forwards tag lookups to the matching store's getTagInformation.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

public interface IFlexComponentSet
{
    public String getComponentURI();
    
    public MXMLVersion getTargetMXMLVersion();
    
    public ITagInformation getTagInformation(ITagInformation parent, XMLName tagName, XMLName contextTag, IMXMLDataProvider provider);
}
