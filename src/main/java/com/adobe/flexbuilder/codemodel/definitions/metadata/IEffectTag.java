package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 *  This metatag treats an effect as a special type of event.
 *  
 * <p>This does not live in the same inheritance chain as IEventTag 
 * in order to preserve the correct 'getName' behavior in each derived class.</p>
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IEffectTag
    extends IDefinition, IMetaTag, IEventTriggerTag, IDocumentableDefinition
{
    /**
     * This API is intentionally empty.  All relevant API for this class
     * can be found in the interfaces that this one extends.
     */
}
