/*
 * Attribute for an effect declared in metadata: its name comes from the effect tag, its
 * default-value list is empty, and the tag itself stays available through getEffectTag.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.indices.ITagEffectAttribute;

/**
 * TagEffectAttribute
 * 
 * 
 */
public class TagEffectAttribute extends TagAttribute implements ITagEffectAttribute
{

	private IEffectTag fEffectTag;

	public TagEffectAttribute(IEffectTag effectAttribute)
	{
		super(effectAttribute.getName(), new String[0]);
		fEffectTag = effectAttribute;
	}

	public IEffectTag getEffectTag()
	{
		return fEffectTag;
	}

}
