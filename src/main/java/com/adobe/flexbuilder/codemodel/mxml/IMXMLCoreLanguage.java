package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * This interface groups up all of the AS3 specific methods and nuances used
 * and necessary for parsing and performing code-assist inside an MXML file.
 * It assumes a basic AS3 knowledge that some sort of model or interface must
 * exist to query for definition and type information needed for MXML elements.
 */
public interface IMXMLCoreLanguage extends IFlexInformationStore
{
    XMLName[] getAllLanguageBuiltIns();

    XMLName[] getAllLanguageElements();

	String getCoreLanguageURI();
	
	String getGraphicsNamespaceURI();

	PrefixMap getDefaultPrefixMap();

	XMLName resolveArray();
    XMLName resolveBinding();
    XMLName resolveBoolean();
    XMLName resolveClass();
    XMLName resolveComponent();
    XMLName resolveDate();
    XMLName resolveFunction();
    XMLName resolveInt();
    XMLName resolveMetadata();
    XMLName resolveModel();
    XMLName resolveNumber();
    XMLName resolveObject();
    XMLName resolveScript();
    XMLName resolveString();
    XMLName resolveStyle();
    XMLName resolveUint();
    XMLName resolveXML();
    XMLName resolveXMLList();

    IMXMLChildTagResolver getResolver(IMXMLDataProvider dataProvider, XMLName parentTag, IProject project);

    IMXMLChildTagResolver getResolver(IMXMLDataProvider dataProvider, XMLName tag,
            XMLName parentTag, IProject project);

    boolean isCompatible(String ns);

    boolean isCoreDataType(String type);
    
    boolean isCoreDataType(XMLName type);

    boolean isLanguageTag(String text);

    boolean isLanguageTag(XMLName name);
}
