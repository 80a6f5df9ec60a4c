package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.internal.mxml.MXMLLanguageTagDefinition;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * MXML language tag definition link.
 *
 */
public class MXMLLanguageTagLink implements IDefinitionLink
{
	private MXMLLanguageTagDefinition fDefinition = null;
	
	/**
	 * Create an MXML language tag link
	 * 
	 * @param tagData MXML language tag data (source of tag's attributes, etc)
	 * @param context Context for tag (reference to type information, etc)
	 */
	public MXMLLanguageTagLink(MXMLTagData tagData, IMXMLDataProvider context)
	{
		fDefinition = new MXMLLanguageTagDefinition(tagData, context);
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink#resolveLink()
	 */
	public IDefinition resolveLink()
	{
		return fDefinition;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink#readObjectData(java.io.ObjectInputStream)
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink#writeObjectData(java.io.ObjectOutputStream)
	 */
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
	}

}
