package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;

/**
 *  A metadata tag that refers to an event by name.
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IEventTriggerTag extends IMetaTag
{
    /**
     *  @return The actual fragment of code we found for the event name.
     *          We do not return the <code>IEventTag</code> from this call, you must use <code>resolveEventTag</code>
     */
    public String getEventName();

    /**
     *  @param cache The cache to use to resolve this.
     *  @return The EventTag referred to by the event name.
     */
    public IEventTag resolveEventTag( ASDefinitionCache cache );
}
