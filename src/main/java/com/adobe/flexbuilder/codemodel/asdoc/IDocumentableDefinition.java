package com.adobe.flexbuilder.codemodel.asdoc;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

public interface IDocumentableDefinition extends IDefinition
{
    /**
     * Get the comment for this definition.
     * @return the comment for this definition.
     */
    IDefinitionComment getComment();

    /**
     * @return true if the definition have explicit comments.
     */
    boolean hasExplicitComment();
}
