package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IDecoration;

/**
 *  Metadata tags are string representations of metadata that are placed before 
 *  your code definitions. Flex uses certain metadata tags to configure components.
 * <p>
 * For example, the following Event metadata tag registers the endDrag event:
 * <pre>[Event(name="endDrag", type="mx.events.DragEvent")]</pre>
 * <p>
 * Specific interfaces provide structured APIs on top of each tag, for example the IInspectableTag.
 * <p/>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IMetaTag
    extends IASNode, IDecoration
{
    public static final String SINGLE_VALUE = "single";
    
    /**
     * @return The name of the metadata tag, for instance from <code>[Name(a="b", c="d")]</code>, 
     *         this method will return <code>"Name"</code>
     */
    public abstract String getTagName();
    
    /**
     * Returns the value for a metadata attribute.
     * 
     * @return the value for a metadata attribute. This value is null if it was not defined or if the attribute is empty
     */
    public abstract String getValue( String name );
    
    /**
     *  @return The array of attribute names from the metadata tag, similar to attributes 
     *          found on an XML tag.
     */
    public abstract String[] getAttributes();
}
