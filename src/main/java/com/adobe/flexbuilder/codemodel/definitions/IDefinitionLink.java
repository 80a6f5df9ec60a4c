package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;

/**
 * IDefinitionLink is a promise from the CodeModel that if you call this .resolveLink()
 * method it will return an IDefinition. A DefinitionLinker represents a reference that will later be
 * associated with an IDefinition. Note that in the corner-case where an IASScope
 * has a IDefinitionLinker without a proper IDefinition, IASScope.findDefinitionByName(String, ...) 
 * {@link IASScope#findDefinitionByName(String, ASDefinitionFilter, ASDefinitionCache)}
 * is not guaranteed to work and won't always return an IDefinition for that name
 */
public interface IDefinitionLink extends ISerializable
{
    /**
     * This method will resolve the link to the IDefinition
     * @return A non-null implementation of an IDefinition
     */
    public IDefinition resolveLink();
}
