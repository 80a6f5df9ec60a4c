package com.adobe.flexbuilder.codemodel.common;

import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.MXMLClassBridge;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import org.eclipse.core.runtime.IPath;

/**
 * provides a trivial API for soliciting an MXML parse for a given file handle,
 * as well as the MXML version and namespace configuration
 */
public interface IMXMLDataProvider
{
    MXMLVersion getMXMLVersion();
    IMXMLCoreLanguage getCoreMXMLLanguage();

    public MXMLData getMXMLData();
    public PrefixMap getPrefixToXmlNamespaceMap();
    public IPath getPath();
    public IFileNode getIFileNode();
	public MXMLClassBridge getClassBridge();
	
    public void refresh();
    
}
