package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.indices.ILanguageAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

/**
 * Implementation of a compiler tag attribute, attributes
 * that apply to all tags.
 * 
 */
public class CompilerTagAttribute implements ILanguageAttribute
{
	private String fAttrName;
	private String[] fValues = new String[0];
	private MXMLVersion fVersion;
	
	/**
	 * Constructor.  Creates a new CompilerTagAttribute.
	 * 
	 * @param attrName
	 * @param version
	 */
	public CompilerTagAttribute(String attrName, MXMLVersion version)
	{
		fAttrName = attrName;
		fVersion = version;
	}
	
	/**
	 * Sets the default values of this attribute.
	 * @param values
	 */
	public void setDefaultValues(String[] values)
	{
		fValues = values;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ILanguageAttribute#getDefaultValues()
	 */
	public String[] getDefaultValues()
	{
		return fValues;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagAttribute#getName()
	 */
	public String getName()
	{
		return fAttrName;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagAttribute#compareTo(com.adobe.flexbuilder.codemodel.indices.ITagAttribute)
	 */
	public int compareTo(ITagAttribute attr)
	{
		if (attr instanceof CompilerTagAttribute)
			return fAttrName.compareTo(((CompilerTagAttribute)attr).fAttrName);
			
		return -1;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagAttribute#getTagName(java.lang.String)
	 */
	public String getTagName(String prefix)
	{
		String myPrefix = prefix;
		if(myPrefix.length() > 0)
		{
			int index = myPrefix.indexOf(':');
			if(index != -1)
			{
				myPrefix = myPrefix.substring(0, index);
			}
			
			StringBuilder sb = new StringBuilder(myPrefix);
			sb.append(":");
			sb.append(fAttrName);
			return sb.toString();
		}
		
		return fAttrName;
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ILanguageAttribute#getVersion()
	 */
	public MXMLVersion getVersion()
	{
		return fVersion;
	}
}
