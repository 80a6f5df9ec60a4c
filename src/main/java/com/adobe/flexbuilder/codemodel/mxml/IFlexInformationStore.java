/*
 * Looks up tag information either by a tag's qualified XML name together with its parent's name,
 * or by a plain string name, in both cases through a data provider.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;

public interface IFlexInformationStore
{
	ITagInformation getTagInformation(XMLName tagName, XMLName parentName, IMXMLDataProvider dataProvider);
	ITagInformation getTagInformation(String name, IMXMLDataProvider dataProvider);
}
