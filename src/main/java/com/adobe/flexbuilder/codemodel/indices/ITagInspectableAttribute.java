package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IInspectableTag;

/**
 * A tag attribute backed by an inspectable variable.
 */
public interface ITagInspectableAttribute
extends ITagAttribute
{
	/**
	 * @return the variable carrying the inspectable metadata
	 */
	public abstract IVariable getInspectable();

	/**
	 * @return The complete inspectable tag
	 */
	public abstract IInspectableTag getInspectableTag();
}
