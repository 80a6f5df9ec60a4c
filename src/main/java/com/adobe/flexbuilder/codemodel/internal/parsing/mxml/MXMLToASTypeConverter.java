/*
 * Resolves MXML tag names to ActionScript class names and looks up tag attribute information,
 * using a project's "tagInfo" and "className" indices. The constructor fills a PrefixMap from the
 * MXMLData's namespaces and wraps the data and map in a provider. Every PrefixedXMLName and index
 * query uses that provider to resolve prefixes. With a null project the tag index is null, so
 * class lookups return null and attribute lookups find nothing. Attribute lookups cache each tag's
 * information by XMLName for the converter's lifetime.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.DefaultMXMLProvider;
import com.adobe.flexbuilder.codemodel.common.IImportTarget;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.PrefixedXMLName;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagEventAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagStyleAttribute;
import com.adobe.flexbuilder.codemodel.internal.common.ASImportTarget;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.util.HashMap;

public class MXMLToASTypeConverter
{
    protected ITagInformationIndex fTagIndex;
    protected IProject fProject;
    /**
     * Caches the result per tag name, including null results, so each tag is queried against the
     * index at most once through getAttribute.
     */
    protected HashMap<XMLName, ITagInformation> fAttributes;
    
    /**
     * Adapts the MXMLData and prefix map to the provider interface that PrefixedXMLName and the
     * tag index expect; the core language is looked up once, from the map, in the constructor.
     */
    private static class MXMLDataProvider extends DefaultMXMLProvider
    {
        private IMXMLCoreLanguage fLanguage;
        private MXMLData fData;
        private PrefixMap fMap;

        public MXMLDataProvider(MXMLData data, PrefixMap map)
        {
            fLanguage = CMFactoryInternal.getMXMLLanguageManager().getLanguageForPrefixMap(map);
            fData = data;
            fMap = map;
        }
        
        @Override
        public IMXMLCoreLanguage getCoreMXMLLanguage()
        {
            return fLanguage;
        }

        @Override
        public MXMLData getMXMLData()
        {
            return fData;
        }

        @Override
        public MXMLVersion getMXMLVersion()
        {
            return fData.getMXMLVersion();
        }

        @Override
        public PrefixMap getPrefixToXmlNamespaceMap()
        {
            return fMap;
        }
    }

    
    /**
     * When false, getAttribute returns null for every tag, so isEventTag and isStyleTag always
     * return false.
     */
    private boolean fHandleAttrs= true;
    private MXMLDataProvider fProvider;
    
    public MXMLToASTypeConverter(MXMLData mxmlData, IProject project)
    {
        PrefixMap namespaces = new PrefixMap();
        mxmlData.fillInNamespaces(namespaces);
        
        fProject = project;
        
        fProvider = new MXMLDataProvider(mxmlData, namespaces);
        fTagIndex = project == null ? null : (ITagInformationIndex)project.getIndex("tagInfo");
        fAttributes = new HashMap<XMLName, ITagInformation>();
    }
    
    public void setHandleTagAttributes(boolean handle)
    {
        fHandleAttrs = handle;
    }
    
    public XMLName getTagName(String rawTagName)
    {
        return new PrefixedXMLName(rawTagName, fProvider);
    }
    
    public String getClassName(String rawTagName)
    {
        return getClassNameForTag(new PrefixedXMLName(rawTagName, fProvider));
    }
    
    /**
     * Returns null when there is no project; otherwise it resolves the qualified name through
     * getClassName and queries the "className" index with it.
     */
    public IClass getClassForTag(String rawTagName)
    {
        if (fProject == null)
            return null;
        String className = getClassName(rawTagName);
        
        return ((IClassNameIndex)fProject.getIndex("className"))
            .getByQualifiedName(className);
    }

    public IClass getClassForTag(XMLName tagName)
    {
        if (fProject == null)
            return null;
        String className = getClassNameForTag(tagName);
        
        return ((IClassNameIndex)fProject.getIndex("className"))
            .getByQualifiedName(className);
    }

    /**
     * The cache check uses containsKey rather than a null test, so a tag the index did not know
     * about is not looked up again.
     */
    public ITagAttribute getAttribute(XMLName tagName, String attributeName)
    {
        if (!fHandleAttrs)
            return null;
        
        ITagInformation tagInfo = null;
        
        if (fAttributes.containsKey(tagName))
        {
            tagInfo = fAttributes.get(tagName);
        }
        else if (fTagIndex != null)
        {
            tagInfo = fTagIndex.getTagInformation(tagName, fProvider);
            fAttributes.put(tagName, tagInfo);
        }
        
        if (tagInfo != null)
        {
            return tagInfo.getTagAttribute(attributeName);
        }
        
        return null;
    }
    
    /**
     * The child tag counts as an event only when it is in the same XML namespace as its container
     * and its local name is an event attribute of the container's tag information.
     */
    public boolean isEventTag(String containerTag, String tag)
    {
        XMLName containingName = getTagName(containerTag);
        XMLName currentTag = getTagName(tag);

        if (containingName.getXmlNamespace().compareTo(currentTag.getXmlNamespace()) != 0)
            return false;

        ITagAttribute attribute = getAttribute(containingName, currentTag.getName());
        
        return attribute instanceof ITagEventAttribute;
    }
   
    public boolean isStyleTag(String containerTag, String tag)
    {
        XMLName containingName = getTagName(containerTag);
        XMLName currentTag = getTagName(tag);

        if (containingName.getXmlNamespace().compareTo(currentTag.getXmlNamespace()) != 0)
            return false;

        ITagAttribute attribute = getAttribute(containingName, currentTag.getName());
        
        return attribute instanceof ITagStyleAttribute;
    }
    
    /**
     * Tries three sources in turn: the class recorded in the tag index, then the project's
     * manifests, then a qualified name derived from the tag's XML namespace. An empty manifest
     * result counts as no match. The method returns null when none of these give an answer or when
     * there is no project.
     */
    public String getClassNameForTag(XMLName tagName)
    {
        if (fTagIndex != null)
        {
            ITagInformation information = fTagIndex.getTagInformation(tagName, fProvider);
            
            if (information != null)
            {
                IClass tag = information.getClassForTag();
                
                if (tag != null)
                {
                    return tag.getQualifiedName();
                }
            }
        }
        if (fProject != null)
        {
            String className = fProject.resolveUsingManifests(tagName);
            
            if (className != null && !className.equals(""))
            {
                return className;
            }
            else
            {
                IImportTarget importTarget = ASImportTarget.buildImportFromXMLNamespace( tagName.getXmlNamespace());
                
                if (importTarget != null)
                {
                    return importTarget.getQualifiedName(tagName.getName());
                }
            }
        }
        return null;
    }
}
