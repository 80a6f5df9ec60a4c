/*
 * Caches, for each tag name, the attribute map that a TagInformation computes, and returns it
 * either as an array sorted by name or one attribute at a time. Both public methods go through
 * getOrCreateAttributeMap. The first request for a tag computes its map and later requests reuse
 * it, unless the tag forbids caching, in which case every call recomputes it. reset discards every
 * cached map.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TagAttributeIndex extends TransientIndex implements ITagAttributeIndex {

    /**
     * Cache of tags
     */
    private Map<String, Map<String, ITagAttribute>> fIndex;

    /**
     * Resets the index state
     */
    @Override
    public void reset() {
                // Replacing the map, rather than clearing it, also initializes the field for the
                // constructor. 300 is only an initial capacity.
                fIndex = new HashMap<String, Map<String, ITagAttribute>>(300);
    }
    
    /**
     * Constructor
     */
    protected TagAttributeIndex() {
        reset();
    }

    /**
     * Gets the identifier for this index
     * @return - Unique identifier for this index
     */
    public String getIndexID() {
        return "tagAttribute";
    }
    
    /**
     * Retrieves the cached attribute map for the tag or computes a new one,
     * caching it when the tag allows it.
     * @param tagInfo
     * @return attribute map keyed by attribute name
     */
    private Map<String, ITagAttribute> getOrCreateAttributeMap(TagInformation tagInfo) {
                Map<String, ITagAttribute> attributeMap = this.fIndex.get(tagInfo.getName().toString());
                if (attributeMap == null) {
                        // The map of a tag that cannot be cached is still returned to the caller
                        // but never stored, so the next call computes it again.
                        attributeMap = tagInfo.computeTagAttributes();
                        if (tagInfo.canCacheAttributeValues()) {
                                this.fIndex.put(tagInfo.getName().toString(), attributeMap);
                        }
                }
                return attributeMap;
    }
    
    /**
     * @param tagInfo
     * @return - Returns a list of the tag's attributes, sorted by name.
     */
    public ITagAttribute[] getTagAttributes(TagInformation tagInfo) {
        Map<String, ITagAttribute> attributeMap = getOrCreateAttributeMap(tagInfo);
                if (attributeMap != null) {
                
                    // Sorting the keys and then reading the values gives attributes ordered by
                    // name; for example, keys width, id and alpha yield alpha, id, width.
                    String[] attributeNames = attributeMap.keySet().toArray(new String[0]);
                    Arrays.sort(attributeNames);
                    ITagAttribute[] attributes = new ITagAttribute[attributeNames.length];
                    for (int i = 0; i < attributeNames.length; i++) {
                            attributes[i] = attributeMap.get(attributeNames[i]);
                    }
                    return attributes;
                }
                // Reached only when the computed map is null, so callers always get an array,
                // never null.
                return new ITagAttribute[0];
    }
    
    /**
     * @param tagInfo
     * @param attributeName
     * @return - returns the requested tag attribute, or null if there is none.
     */
    public ITagAttribute getTagAttribute(TagInformation tagInfo, String attributeName) {
                Map<String, ITagAttribute> attributeMap = getOrCreateAttributeMap(tagInfo);
                if (attributeMap != null) {
                    ITagAttribute attribute = attributeMap.get(attributeName);
                    return attribute;
                }
                return null;
    }
}
