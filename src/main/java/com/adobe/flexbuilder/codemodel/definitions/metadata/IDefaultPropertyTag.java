package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;

public interface IDefaultPropertyTag extends IMetaTag
{
	/**
	 *  API specific to this MetaTag.  Name of property to use as default property.
	 */
	String getPropertyName();
	
	/**
	 * Resolves the property name to a variable, or <code>null</code> if an acceptable property cannot be found.
	 * 
	 * @param cache The cache to use to resolve this.
	 * @return the resolved property, or <code>null</code> if it cannot be resolved.
	 */
	IVariable resolveProperty(ASDefinitionCache cache);
}
