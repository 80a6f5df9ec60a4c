package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;

/**
 * A tag attribute that represents an effect the tag makes available.
 */
public interface ITagEffectAttribute
extends ITagAttribute
{
	/**
	 * @return The information about the tag effect.
	 */
	public abstract IEffectTag getEffectTag();
}
