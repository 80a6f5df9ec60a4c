package com.adobe.flexbuilder.codemodel.asdoc;

public interface ILinkTagValue extends ITagValue
{
    /**
     * Returns the link URI of this value.
     */
    String getLink();

    /**
     * returns true if this value has a link, or false otherwise
     */
    boolean hasLink();
}
