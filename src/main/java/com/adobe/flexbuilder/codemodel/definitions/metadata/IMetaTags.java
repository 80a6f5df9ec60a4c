package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

import org.eclipse.core.runtime.IAdaptable;

/**
 *  A convenience class to allow simple and quick queries against the contents of a 
 *  MetaTagsNode.
 */
public interface IMetaTags
    extends IAdaptable, IASNode
{ 
    /**
     * Retrieve all tags that match a specific tag name.
     * 
     *  @return All of the meta tag definitions that match the name provided.
     *          This method returns an empty array if no matches are found
     */
    public abstract IMetaTag[] getTagsByName( String name );

    /**
     * Retrieve all of the metatags in this block.
     * 
     * @return All of the meta tag definitions in this block of meta tags
     *         This method never returns null, and will return a zero length array if there are no meta tags
     */
    public abstract IMetaTag[] getAllTags();

    /**
     * Convenience method to determine whether a given tag is present in this block.
     * Specific metadata attributes are better approached using the interfaces that
     * describe that attribute, for example the IInspectableTag.
     * 
     * @return <code>true</code> if the name provided matches one of the metadata tags in the block,
     *         <code>false</code> If it does not match
     */
    public abstract boolean hasTagByName( String name );
    
    /**
     * @return The first metadata tag with the given name or null if not found
     */
    public abstract IMetaTag getTagByName( String name );
}
