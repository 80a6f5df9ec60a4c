package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;

/**
 * The information about the attributes and child tags available for a particular tag.
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface ITagInformation extends ITagAdapter
{
	public abstract XMLName getName();

	/**
	 * @see #getTagAttribute(String, boolean, boolean)
	 * 
	 * @return An array of TagAttributes for this tag.
	 */
	public abstract ITagAttribute[] getTagAttributes();
	
	/**
	 * @param includeInformative If <code>true</code> then this method will also return informative attributes.
	 * 
	 * @return All tag attributes that this tag has defined.
	 */
	public abstract ITagAttribute[] getTagAttributes( boolean includeInformative );
	
	/**
	 * Gets a particular tag attribute by the name provided.
	 * 
	 * @param name The name of the tag attribute you are looking for
	 * @return The TagAttribute, or null if it was not found
	 */
	public abstract ITagAttribute getTagAttribute( String name );
	
	/**
	 * Gets a particular tag attribute by the name provided.
	 * 
	 * @param name The name of the tag attribute you are looking for
	 * @param includeInformative Include informative tag attributes into the tag attribute search.
	 * @param requireVariable Returns only descriptions that are attached to <em>actual variable slots</em> on 
	 * the class with the name of <code>name</code>.
	 * @return The TagAttribute with that name, or null if it was not found.
	 */
	public abstract ITagAttribute getTagAttribute( String name, boolean includeInformative, boolean requireVariable );
	
	/**
	 * Gets the ActionScript class that this tag will ultimately
	 * create when the MXML is transformed into source code.
	 * 
	 * @return the class
	 */
	public abstract IClass getClassForTag();

	/**
	 * @return the adapters for the child tags
	 */
	public abstract ITagAdapter[] getChildTags();
	
	/**
	 * @return True, if this tag is an ActionScript builtin
	 */
	public abstract boolean isActionScriptBuiltin();

	/**
	 * @return True, if this tag is a Flex builtin
	 * 
	 * @see #isActionScriptBuiltin()
	 */
	public abstract boolean isFlexBuiltin();
}
