package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

/**
 * The general Flex 4 information store. Delegates most functionality to the Flex 3 information store,
 * which is basically the same thing. It's just the MXML version and namespaces that are different
 */
public class Flex4InformationStore extends Flex3InformationStore 
{
	public String getComponentURI()
	{
		return "library://ns.adobe.com/flex/spark"; //$NON-NLS-1$
	}
	
	public MXMLVersion getTargetMXMLVersion()
	{
		return MXMLVersion.MXML_2009;
	}
}
