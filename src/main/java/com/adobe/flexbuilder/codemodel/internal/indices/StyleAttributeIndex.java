/*
 * Collects the Style meta tags of indexed classes into a two-level map from qualified class name
 * to style name to tag. addClass fills the map and deleteClass removes entries, both skipping
 * excluded classes. reset, beforeReset and beforeClose discard all entries. The lookups scan every
 * class's inner map in HashMap order, so when several classes declare the same style, which one is
 * returned is not defined.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.indices.IStyleAttributeIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This index collects the Style attributes (meta tags) of the indexed classes,
 * keyed by the qualified class name and the style name.
 */

public class StyleAttributeIndex extends BaseDefinitionIndex implements IStyleAttributeIndex
{
    public String getIndexID()
    {
        return "styleProperties";
    }

    /**
     * Each inner map is created only when a class has at least one named Style tag, and
     * deleteClass removes it once it becomes empty. As a result, present inner maps hold at least
     * one entry.
     */
    protected HashMap<String, HashMap<String, IMetaTag>> fClassNameToStyleNamesToAttributesMap;

    protected StyleAttributeIndex()
    {
        // The map is created before any class is added, so the add, delete and lookup methods
        // never see a null map.
        this.reset();
    }

    protected void reset()
    {
        // A new map replaces the old one rather than clearing it.
        fClassNameToStyleNamesToAttributesMap =
            new HashMap<String, HashMap<String, IMetaTag>>();
    }

    //	  Overriding because we want to clean up fClassNameToStyleNamesToAttributesMap
    //      in this case.
    @Override
    public void beforeClose()
    {
        super.beforeClose();
        // The base class's close handling runs first, then all collected styles are dropped.
        reset();
    }

    @Override
    public void addClass(IClass classObj, boolean isExcluded)
    {
        // Excluded classes are skipped on both add and delete, so the two stay symmetric.
        if (isExcluded)
            return;
		
        IMetaTags metaAttributes = classObj.getMetaTags();

        if (metaAttributes != null)
        {
            // Only tags named Style are considered, and of those only IStyleTag instances with a
            // non-null name are stored.
            IMetaTag[] styleAttributes = metaAttributes.getTagsByName("Style");
			
            HashMap<String, IMetaTag> nameToTagMap =
                fClassNameToStyleNamesToAttributesMap.get(classObj.getQualifiedName());
            for (int i = 0; i < styleAttributes.length; i++)
            {
                if (styleAttributes[i] instanceof IStyleTag)
                {
                    String styleName = ((IStyleTag)(styleAttributes[i])).getName();
                    if (styleName != null)
                    {
                        // The inner map is created lazily on the first named style. For example, a
                        // class with no Style tags, or only unnamed ones, leaves no entry in the
                        // outer map.
                        if (nameToTagMap == null)
                        {
                            nameToTagMap = new HashMap<String, IMetaTag>();
                            fClassNameToStyleNamesToAttributesMap.put(classObj.getQualifiedName(),
                                                                      nameToTagMap);
                        }
                        // If a class declares the same style name twice, the later tag replaces
                        // the earlier one.
                        nameToTagMap.put(styleName, styleAttributes[i]);
                    }
                }
            }
        }
    }

    @Override
    public void deleteClass(IClass classObj, boolean isExcluded)
    {
        if (isExcluded)
            return;
		
        IMetaTags metaAttributes = classObj.getMetaTags();
        if (metaAttributes != null)
        {
            IMetaTag[] styleAttributes = metaAttributes.getTagsByName("Style");
			
            HashMap<String, IMetaTag> nameToTagMap =
                fClassNameToStyleNamesToAttributesMap.get(classObj.getQualifiedName());
            if (nameToTagMap != null)
            {
                for (int i = 0; i < styleAttributes.length; i++)
                {
                    if (styleAttributes[i] instanceof IStyleTag)
                    {
                        String styleName = ((IStyleTag)styleAttributes[i]).getName();
                        if (styleName != null)
                        {
                            // Each style the class declares is removed by name. For example,
                            // deleting a class with color and fontSize removes both, and removing
                            // the second empties the inner map, which then drops the class key.
                            nameToTagMap.remove(styleName);
                            if (nameToTagMap.isEmpty())
                                fClassNameToStyleNamesToAttributesMap.remove(classObj.getQualifiedName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void beforeReset()
    {
        this.reset();
    }

    public String[] getStyleProperties()
    {
        // Callers must hold the code model lock object, which is checked only when assertions are
        // enabled.
        assert CMFactoryInternal.hasLockObject();

        //Unique namesSet
        Set<String> nameSet = new HashSet<String>();

        Collection<HashMap<String, IMetaTag>> values =
            fClassNameToStyleNamesToAttributesMap.values();
        Iterator<HashMap<String, IMetaTag>> iterator = values.iterator();
        while (iterator.hasNext())
        {
            HashMap<String, IMetaTag> nameToTagMap = (HashMap<String, IMetaTag>)iterator.next();
            Set<String> names = nameToTagMap.keySet();
            nameSet.addAll(names);
        }

        return nameSet.toArray(new String[0]);
    }

    /**
     * Returns all the styles currently registered.
     */
    public IStyleTag[] getAllStyles()
    {
        // Unlike the other lookups, this one does not assert that the lock is held. It returns
        // each class's tags, so a style declared by two classes appears twice.
        List<IStyleTag> retVal = new ArrayList<>();

        Collection<HashMap<String, IMetaTag>> values = fClassNameToStyleNamesToAttributesMap.values();
        Iterator<HashMap<String, IMetaTag>> iterator = values.iterator();

        while (iterator.hasNext())
        {
            HashMap<String, IMetaTag> nameToTagMap = (HashMap<String, IMetaTag>)iterator.next();
            Collection<IMetaTag> tags = nameToTagMap.values();
            Iterator<IMetaTag> it = tags.iterator();
            while (it.hasNext())
            {
                IMetaTag first = it.next();
                if (first instanceof IStyleTag)
                    retVal.add( (IStyleTag)first );
            }
        }

        return retVal.toArray( new IStyleTag[ 0 ] );
    }

    /**
     * Returns the values of the first style tag found for the given property.
     */
    public String[] getStyleValues(String property)
    {
        assert CMFactoryInternal.hasLockObject();

        Collection<HashMap<String, IMetaTag>> values =
            fClassNameToStyleNamesToAttributesMap.values();
        Iterator<HashMap<String, IMetaTag>> iterator = values.iterator();
        while (iterator.hasNext())
        {
            HashMap<String, IMetaTag> nameToTagMap = (HashMap<String, IMetaTag>)iterator.next();
            // The first class, in HashMap order, whose map has the property supplies the values,
            // and later matches are not examined.
            IMetaTag tag = nameToTagMap.get(property);
            if (tag != null && tag instanceof IStyleTag)
            {
                IStyleTag styleAttribute = (IStyleTag)tag;
                String[] styleValues = styleAttribute.getValues();
                return styleValues;
            }
        }

        // When no class declares the property, an empty array is returned rather than null.
        return new String[0];
    }

    /**
     * Gets the style tag
     */
    public IStyleTag getStyleMetaTag(String property)
    {
        assert CMFactoryInternal.hasLockObject();

        Collection<HashMap<String, IMetaTag>> values =
            fClassNameToStyleNamesToAttributesMap.values();
        Iterator<HashMap<String, IMetaTag>> iterator = values.iterator();
        while (iterator.hasNext())
        {
            HashMap<String, IMetaTag> nameToTagMap = (HashMap<String, IMetaTag>)iterator.next();
            // Like getStyleValues, this returns the first match in HashMap order, but it returns
            // null when no class declares the property.
            IMetaTag styleAttribute = nameToTagMap.get(property);
            if (styleAttribute != null && styleAttribute instanceof IStyleTag)
            {
                return (IStyleTag)styleAttribute;
            }
        }

        return null;
    }
}
