package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;

/**
 * The style metadata tag allows a class to define the style properties that can be set in your MXML file.
 * <p>
 * Example:
 * <code>
 * [Style(name="color", type="uint", format="Color", inherit="yes")]
 * </code>
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IStyleTag
extends IDefinition, IMetaTag, ITypedTag, IDocumentableDefinition
{
	/**
	 *  The value of the inherit attribute if set, otherwise it is null.
	 */
	String getInheritable();
	
	String getArrayTypeName();
	
	/**
	 * Resolves the array type name to an IType or <code>null</code> if it cannot be resolved.
	 * 
	 * @param cache to use to resolve this style.
	 * 
	 * @return The resolved type, or <code>null</code> if it cannot be resolved
	 */
	IType resolveArrayType(ASDefinitionCache cache);

	/**
	 *  The value of the format attribute if set, otherwise it is null.
	 */
	String getFormat();

	/**
	 * @return A string array of all of the enumerated values allowed for this style.
	 */
	String[] getValues();
	
	/**
	 *  @return The states that this style may appear in.
	 */
	String[] getStates();
}
