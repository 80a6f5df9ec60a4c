package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IType;

/**
 *  Part of the {@link IDefinitionWithMetadata}.
 *  <p>
 *  This tag lets you define and register a particular implementation class
 *  for a particular behavior of a particular component.
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IAccessibilityTag
extends IMetaTag
{
    /**
     * @return The actual implementation name, (i.e. "mx.accessibility.ButtonAccImpl")
     */
    public String getImplementation();
    
    /**
     * Resolves the actual definition of the implementation.
     * This definition is almost always a class.
     * 
     * @param cache The cache used to resolve definitions
     * 
     * @return The resolved implementation, or <code>null</code> if it cannot be resolved
     */
    public IType resolveImplementation( ASDefinitionCache cache );
}
