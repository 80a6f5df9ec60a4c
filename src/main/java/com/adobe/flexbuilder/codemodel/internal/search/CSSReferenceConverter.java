package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSTokenFilter;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.IMXMLDataVisitor;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASTypeConverter;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTextData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CSSReferenceConverter implements IMXMLDataVisitor
{
	private ArrayList<CSSToken> fTokens = new ArrayList<CSSToken>(20);
	
	/**
	 * Get the tokens found inside this visitor.  This should only be called after a
	 * visit of an MXML file has occurred.
	 * @return A List of CSSTokens representing the document visited.
	 */
	public List<CSSToken> getTokens() {
		return fTokens;
	}
	public void handleAttributeName(MXMLTagAttributeData element)
	{
		// do nothing.
	}

	public void handleAttributeValue(String tag, MXMLToken attributeValue, boolean isAS, boolean classReference)
	{
		// do nothing
	}

	public void handleComponentClass(String componentClassMXML, String componentClassAS)
	{
		// do nothing
	}

	public void handleComponentTag(MXMLTagData tagData, XMLName name, boolean isRoot)
	{
		// do nothing
	}

	public void handleEventAttribute(String prefix, String id, String fullRawValue, MXMLToken rawValue)
	{
		// do nothing
	}

	public void handleIdAttribute(MXMLToken idValue, String asIDValue, MXMLToken asIDToken)
	{
		// do nothing
	}

	public void handleImplementsAttribute(MXMLToken implementsValue)
	{
		// do nothing
	}

	public void handleMXMLClass(String className, String superClassName, MXMLToken superClassAttributeValue)
	{
		// do nothing
	}

	public void handleMetadata(MXMLTagData tag, Iterator<MXMLUnitData> children)
	{
		// do nothing
	}

	public void handleRootTag(MXMLTagData tagData, XMLName name)
	{
		// do nothing
	}

	public void handleScript(MXMLTagData tag, Iterator<MXMLUnitData> children)
	{
		// don't need to visit script for CSS dependent classes
	}

	public void handleScript(MXMLTagData tag, String source)
	{
		// don't need to visit script for CSS dependent classes
	}

	public void handleStateName(MXMLToken stateTagData)
	{
		// do nothing
	}

	public void handleStyle(MXMLTagData tag, Iterator<MXMLUnitData> children)
	{
		// process children here.
		while (children.hasNext())
		{
			MXMLUnitData currChild = children.next();
			if (currChild.isText())
			{
				// tokenize the CSS source and add all tokens to this visitor.
				CSSTokenizer tokenizer = new CSSTokenizer();
				List<CSSToken> tokens = tokenizer.parseTokens(new NonLockingStringReader(((MXMLTextData)currChild).getContents()), ((MXMLTextData)currChild).getContentsStart(),
															  new CSSTokenFilter());
				
				// add all the found tokens to the list.
				fTokens.addAll(tokens);
			}
			else
			{
				// CSS tags should only have text as their children; stop at anything else.
				return;
			}
		}
	}

	public void handleStyle(MXMLTagData tag, String source)
	{
		// do nothing
	}

	public void handleStyleAttribute(String tag, String prefix, MXMLToken value)
	{
		// do nothing
	}

	public void handleTag(MXMLTagData tag, XMLName name, boolean isClose)
	{
		// do nothing
	}

	public void handleText(MXMLTextData text)
	{
		// do nothing
	}

	public void handleXMLNSAttribute(MXMLTagAttributeData element)
	{
		// do nothing
	}

	public void setTypeConverter(MXMLToASTypeConverter typeConverter)
	{
		// do nothing
	}
}
