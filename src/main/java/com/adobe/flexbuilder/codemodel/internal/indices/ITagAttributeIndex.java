/*
 * Declares the "tagAttribute" index, which returns every attribute for a tag described by
 * TagInformation, or one attribute found by its name.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;

public interface ITagAttributeIndex extends IIndex
{
	public static final String	ID = "tagAttribute";
	
	public ITagAttribute[]	getTagAttributes(TagInformation tagInfo);
	public ITagAttribute	getTagAttribute(TagInformation tagInfo, String attributeName);
}
