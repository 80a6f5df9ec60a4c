package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IType;

/**
 *  A metadata tag that carries a type. 
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface ITypedTag extends IMetaTag
{
	/**
	 * Resolves the typeName to an IType
	 * 
	 * @param cache for resolving IType references
	 * @return The IType referred to by the type name attribute
	 */
    IType resolveType(ASDefinitionCache cache);

    /**
     *  @return The string name of the type as encoded in the tag.
     */
    String getTypeName();
    
    int getTypeNameStart();
    int getTypeNameEnd();
}
