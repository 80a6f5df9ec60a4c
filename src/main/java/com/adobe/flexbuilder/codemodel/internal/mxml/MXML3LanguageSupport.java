/*
 * Describes the 2006 MXML dialect: it binds the prefix mx to the 2006 namespace in a default
 * prefix map, registers Repeater as a core tag, and hands out ChildTagResolver instances for
 * checking child tags. It accepts every namespace except the FXG 2008 one, and reports the 2006
 * URI as both the core language and the graphics namespace.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.mxml.IMXML3Language;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * The MXML2006Language support class.
 */
public class MXML3LanguageSupport extends BaseMXMLLanguage implements IMXML3Language
{
    /**
     * Built once in the constructor; getDefaultPrefixMap returns this same instance, so an entry
     * added by one caller is seen by later callers.
     */
    private PrefixMap fPrefixMap;

    public MXML3LanguageSupport()
    {
        super();
        
        fPrefixMap = new PrefixMap();
        fPrefixMap.add("mx", "http://www.adobe.com/2006/mxml"); //$NON-NLS-1$ //$NON-NLS-2$
        
        this.addCoreTag("Repeater", "http://www.adobe.com/2006/mxml"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean isCompatible(String namespaceURI)
    {
        // compareTo returns 0 only for an equal string, so only the FXG URI is rejected; a null
        // namespaceURI throws NullPointerException.
        if ("http://ns.adobe.com/fxg/2008".compareTo(namespaceURI) != 0) //$NON-NLS-1$
            return true;
        else
            return false;
    }

    public IMXMLChildTagResolver getResolver(IMXMLDataProvider provider, XMLName tag, IProject project)
    {
        // This form passes null as the parent tag name, while the four-argument form forwards the
        // given parent.
        return new ChildTagResolver(provider, tag, null, project);
    }
    
    public IMXMLChildTagResolver getResolver(IMXMLDataProvider provider, XMLName tag, XMLName parent, IProject project)
    {
        return new ChildTagResolver(provider, tag, parent, project);
    }

    public String getCoreLanguageURI()
    {

        return "http://www.adobe.com/2006/mxml"; //$NON-NLS-1$
    }
    
    public String getGraphicsNamespaceURI()
    {
        return "http://www.adobe.com/2006/mxml"; //$NON-NLS-1$
    }
    
    public MXMLVersion getVersion()
    {

        return MXMLVersion.MXML_2006;
    }
    
    public PrefixMap getDefaultPrefixMap()
    {
        return fPrefixMap;
    }
}
