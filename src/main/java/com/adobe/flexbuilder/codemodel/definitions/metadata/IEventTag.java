package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;

/**
 *  Part of the {@link IDefinitionWithMetadata}.
 *  <br/>
 *  The [Event] metadata tag adds an event to a component's list of supported events.
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IEventTag
extends IDefinition, IMetaTag, IDocumentableDefinition
{    
    /**
     * @return The name of the type 
     */
	abstract public String getEventTypeName();
	
    /**
     * Resolves the actual type of the Event, or <code>null</code> if it cannot be resolved as an event type.
     * 
     * @param cache The cache to use to resolve this.
     * 
     * @return The resolved type, or <code>null</code> if it cannot be resolved
     */
    public abstract IType resolveEventType( ASDefinitionCache cache );
}
