/*
 * Describes one MXML tag bound to a class within a project. It builds the tag's full attribute map
 * from the class ancestry plus any extra information merged into it, and it answers attribute
 * queries. Queries do not compute the map themselves. They resolve the project from the stored
 * path and fetch its "tagAttribute" index, which calls back computeTagAttributes and
 * canCacheAttributeValues and caches the result by tag name. When the project or the index is
 * missing, queries return an empty array or null.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.indices.ITagAdapter;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagEventAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.mxml.CompilerTagAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.ExtraTagInformation;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagEffectAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagEventAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagInspectableAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagStyleAttribute;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MxmlIdAttribute;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

public class TagInformation implements ITagInformation {

    /**
     * canCacheAttributeValues casts this field to ClassNode without a check, so callers of that
     * method need the tag's class to be a ClassNode.
     */
    protected IClass fClass;
    /**
     * Only the path is stored. Each query resolves the current project from it through the
     * manager, so queries return nothing once the path maps to no project.
     */
    protected IPath fProjectPath;
    protected XMLName fTagName;
    private ExtraTagInformation fExtraInformation;
    /**
     * Records that addExtraTagInformation was called, even with null, which fExtraInformation
     * alone cannot show.
     */
    private boolean fExtraInformationSet = false;

    /**
     * Constructor
     * 
     * @param project - Project that the tag is contained
     * @param tagName - Name of the tag 
     * @param tagClass - The class that is associated with the tag
     */
    public TagInformation(IProject project, XMLName tagName, IClass tagClass) 
    {
        fTagName = tagName;
        fProjectPath  = project.getSpecification().getPath();
        fClass = tagClass;
        fExtraInformationSet = false;
    }
    
    /**
     * Determines if we are allowed to cache attributes
     * 
     * @return boolean
     * 
     */
    public boolean canCacheAttributeValues()
    {
        // Decides whether TagAttributeIndex may keep the computed map; false makes the index
        // recompute it on every query.
        return ((ClassNode)fClass).canCacheMetaTags();
    }

    /**
     * Allows someone to add additional extra information
     * 
     * @param info - Extra tag information about the tag
     * @return void
     */
    public void addExtraTagInformation(ExtraTagInformation info) 
    {
                fExtraInformationSet = true;
        // Merges only when both the old and new values are non-null. Otherwise the new value
        // replaces the old, so the first non-null call simply stores it and passing null discards
        // earlier extra information.
        if (fExtraInformation != null && info != null) {
            // merge the new extra information into what we already have
            fExtraInformation = ExtraTagInformation.merge(fExtraInformation, info);
        } else {
            fExtraInformation = info;
        }
    }
    
    /**
     * Determines if extra tag information has been added
     * @return boolean
     */
    public boolean getExtraInformationSet()
    {
                return fExtraInformationSet;
    }
    
    /**
     * Collects every exclusion from all ClassNode ancestors before gathering any attributes, so a
     * name excluded anywhere in the ancestry is dropped from every ancestor's attributes of that
     * kind. Attributes are then sorted into four kinds and inserted kind by kind, with the first
     * entry for a name winning.
     */
    private HashMap<String, ITagAttribute> buildTagAttributesFromClass()
    {
        HashMap<String, ITagAttribute> attributes;
        IClass[] ancestry = fClass.getAncestry();
        ArrayList<ITagAttribute> eventAttributes;
        ArrayList<ITagAttribute> inspectableAttributes;  
        ArrayList<ITagAttribute> effectAttributes;  
        ArrayList<ITagAttribute> styleAttributes;  
        HashSet<String> excludedEffectAttributes;
        HashSet<String> excludedEventAttributes;
        HashSet<String> excludedInspectableAttributes;
        HashSet<String> excludedStyleAttributes;
        
        // Each kind has its own exclusion set; for example, a name excluded only as an event can
        // still enter the map as a style.
        excludedEffectAttributes = new HashSet<String>();
        excludedEventAttributes = new HashSet<String>();
        excludedInspectableAttributes = new HashSet<String>();
        excludedStyleAttributes = new HashSet<String>();
        
        attributes = new HashMap<String, ITagAttribute>();

                 // initialize our array lists 
        eventAttributes = new ArrayList<ITagAttribute>(1000);
        // 1000 is only an initial capacity; the lists grow as needed.
        inspectableAttributes = new ArrayList<ITagAttribute>(1000);
        effectAttributes = new ArrayList<ITagAttribute>(1000);
        styleAttributes = new ArrayList<ITagAttribute>(1000);
        
        // Since events, stlyes etc. are inherited by subclasses we'll need to do some
        // extra work and walk the full class ancestry, creating a list of all the attributes
        // we come across to be used when the attribute map is actually set up...
        int i, attr;
                
                //Get all excluded attributes from the whole ancestry
        for (int j = 0; j < ancestry.length; j++)
        {
    		// Ancestors that are not ClassNode contribute neither exclusions nor attributes.
    		if (ancestry[j] instanceof ClassNode)   
            {
                excludedEffectAttributes.addAll(Arrays.asList(((ClassNode)ancestry[j]).getExcludedEffectAttributes()));
                excludedEventAttributes.addAll(Arrays.asList(((ClassNode)ancestry[j]).getExcludedEventAttributes()));
                excludedInspectableAttributes.addAll(Arrays.asList(((ClassNode)ancestry[j]).getExcludedInspectableAttributes()));
                excludedStyleAttributes.addAll(Arrays.asList(((ClassNode)ancestry[j]).getExcludedStyleAttributes()));
            }
        }
        
        // Ancestors are visited in getAncestry order. Later insertion skips names already present,
        // so when two ancestors declare same-kind attributes with one name, the one earlier in
        // that order is kept.
        for (i = 0; i < ancestry.length; i++)
        {
    		if (ancestry[i] instanceof ClassNode)   
            {   
                    //See if we have an ClassNode
                    ClassNode ancestor = (ClassNode)ancestry[i];
            
                    // store each kind of attribute in the appropriate array list
                    ITagAttribute[] classAttributes = ancestor.getAttributes();
            
                    for (attr = 0; attr < classAttributes.length; attr++) {
                        // An attribute that is none of the four types is ignored, and the
                        // exclusion test uses only the set for its own kind.
                        if (classAttributes[attr] instanceof TagEventAttribute ) {
                                if (!excludedEventAttributes.contains(classAttributes[attr].getName())) {
                                    eventAttributes.add(classAttributes[attr]);
                                }
                        } else if (classAttributes[attr] instanceof TagInspectableAttribute) {
                                if (!excludedInspectableAttributes.contains(classAttributes[attr].getName())) {
                                    inspectableAttributes.add(classAttributes[attr]);
                                }
                        } else if (classAttributes[attr] instanceof TagEffectAttribute) {
                                if (!excludedEffectAttributes.contains(classAttributes[attr].getName())) {
                                    effectAttributes.add(classAttributes[attr]);
                                }
                        } else if (classAttributes[attr] instanceof TagStyleAttribute) {
                                if (!excludedStyleAttributes.contains(classAttributes[attr].getName())) {
                                    styleAttributes.add(classAttributes[attr]);
                                }
                        }
                    }                       
                }
        }

    // Kinds go in a fixed order: events, inspectables, the id step, effects, then styles. An
    // existing name is never overwritten, so if an inspectable and a style are both named width,
    // the inspectable is kept.
    int numEvents = eventAttributes.size();
        for (i = 0; i < numEvents; i++)
        {
            // we really don't want any duplicates, so check each event
            // before we add it to the tag attributes
            ITagAttribute attribute = (ITagAttribute) eventAttributes.get(i);
            String attributeName = attribute.getName();
            if (!attributes.containsKey(attributeName))
            {
                attributes.put(attributeName, attribute);
            }
        }
                
        int numInspectables = inspectableAttributes.size();
        for (i = 0; i < numInspectables; i++)
        {
            // we really don't want any duplicates, so check each inspectable
            // before we add it to the tag attributes
            ITagAttribute attribute = (ITagAttribute) inspectableAttributes.get(i);
            String attributeName = attribute.getName();
            if (!attributes.containsKey(attributeName))
            {
                attributes.put(attributeName, attribute);
            }
        }
    
        // The id attribute is special, in that we always want to have it
        // available (except on the root Application tag).
            boolean isApplication = fClass.isInstanceOf("mx.core.Application")||fClass.isInstanceOf("spark.components.Application");
        // Because the id step comes after events and inspectables, an inherited attribute named id
        // keeps priority over the built-in one. On Application classes any id entry is removed,
        // yet an effect or style named id, added afterwards, still ends up in the map.
        if (!attributes.containsKey("id") && !isApplication)
        {
            // Add the id attribute to every non-Application tag
            attributes.put("id", MxmlIdAttribute.getInstance().getTagAttribute());
        }
        else if(isApplication)//For the Application, we should get rid of id
        {
        	attributes.remove("id");
        }
    
        int numEffects = effectAttributes.size();
        for (i = 0; i < numEffects; i++)
        {
            // we really don't want any duplicates, so check each effect
            // before we add it to the tag attributes
            ITagAttribute attribute = (ITagAttribute) effectAttributes.get(i);
            String attributeName = attribute.getName();
            if (!attributes.containsKey(attributeName))
            {
                attributes.put(attributeName, attribute);
            }
        }
    
        int numStyles = styleAttributes.size();
        for (i = 0; i < numStyles; i++)
        {
            // we really don't want any duplicates, so check each style
            // before we add it to the tag attributes
            ITagAttribute attribute = styleAttributes.get(i);
            String attributeName = attribute.getName();
            if (!attributes.containsKey(attributeName))
            {
                attributes.put(attributeName, attribute);
            }
        }
        
    	return attributes;
    }
    
    public Map<String, ITagAttribute> computeTagAttributes()
    {
        // buildTagAttributesFromClass returns a fresh map each time, so the index may store this
        // one without sharing it with other tags.
        Map<String, ITagAttribute> attributeMap = buildTagAttributesFromClass();
        if (fExtraInformation != null)
        {
            // override anything in our normal list of tag attributes with
            // any of the extra tag attribute data that we have
            ITagAttribute attrs[] = fExtraInformation.getTagAttributes();
            for (int i = 0; i < attrs.length; i++)
            {
                // Extra attributes are put unconditionally, so each one replaces a class-derived
                // attribute of the same name. The index caches by tag name, so extra information
                // added after the first cached query for that name is not seen until the index is
                // reset.
                attributeMap.put(attrs[i].getName(), attrs[i]);
            }
            return attributeMap;
        }
        else
        {
        	return attributeMap;
        }
    }
    
    public XMLName getName()
    {
        return fTagName;
    }
    
    public IClass getClassForTag()
    {
        return fClass;
    }
    
    protected void dumpAttributes()
    {
        try {
            // Any exception from the lookup or the printing is discarded, so this diagnostic dump
            // never propagates a failure to its caller.
            ITagAttribute[] attributes = this.getTagAttributes();
            dumpAttributes(attributes);
        } catch (Exception e) {
            /* do nothing */
        }
    }

    /**
     * Prints one line per attribute: a two-space indent, the name, true or false for whether it is
     * an event attribute, then its default values separated by commas.
     */
    protected void dumpAttributes(ITagAttribute[] attributes)
    {
        for(int i = 0; i < attributes.length; i++)
        {
            ITagAttribute tagAttr = attributes[i];
            System.out.print("  " + tagAttr.getName() + " - " 
                    + (tagAttr instanceof ITagEventAttribute ? "true" : "false") + " - ");
            
            String[] possibleValues = tagAttr.getDefaultValues();
            for (int index = 0; index < possibleValues.length; index++)
            {
                // The first value gets no separator, so values a and b print as "a, b".
                System.out.print((index == 0 ? "" : ", ") + possibleValues[index]);
            }
            System.out.println("");
        }
    }
    
    public ITagAttribute getTagAttribute(String name)
    {
        // Defaults to a non-root tag with compiler attributes included, so this overload never
        // synthesizes the implements attribute.
        return getTagAttribute(name,false,true);
    }
    
    
    public ITagAttribute getTagAttribute(String name, boolean isRootTag, boolean includeCompilerAttrs)
    {
        // The project is looked up on every call rather than kept, so a removed or replaced
        // project is noticed immediately.
        Project project = CMFactoryInternal.getManager().getCMProjectFor(fProjectPath);
        if (project != null)
        {   
            ITagAttributeIndex index = (ITagAttributeIndex)project.getIndex("tagAttribute");
            if(index != null)
            { 
                ITagAttribute tagAttribute = index.getTagAttribute(this, name);  
                if(tagAttribute != null)
                {
                    // Filter out any compiler attributes if the consumer didn't ask for them.
                    if((includeCompilerAttrs == false) && (tagAttribute instanceof CompilerTagAttribute))
                    {
                        return null;
                    }
                    return tagAttribute;    
                }
            }
            
            // The implements attribute is only allowed on the root tag.
            // Add the implements tag to the root tag...
            if(includeCompilerAttrs && isRootTag && name.compareTo("implements") == 0)
            {               
                return new CompilerTagAttribute("implements", 
                        CMFactoryInternal.getMXMLLanguageManager().getMXMLVersion(fTagName.getXmlNamespace()));
            }
        }
        
        return null;
    }

    
    /**
     * @return - Returns a list of the tag's attributes, sorted by name.
     */
    public ITagAttribute[] getTagAttributes()
    {
        Project project = CMFactoryInternal.getManager().getCMProjectFor(fProjectPath);
        if (project != null)
        {   
            ITagAttributeIndex index = (ITagAttributeIndex)project.getIndex("tagAttribute");
            if(index != null)
            { 
                // The index returns the attributes sorted by name, computing and possibly caching
                // them on first use.
                ITagAttribute[] tagAttributes = index.getTagAttributes(this);
                return tagAttributes;
            }
        }
        
        return new ITagAttribute[0];
    }
    
    /**
     * @return - Returns a list of the tag's attributes, sorted by name, followed
     * by the implements attribute for the root tag.
     */
    public ITagAttribute[] getTagAttributes(boolean isRootTag)
    {
        Project project = CMFactoryInternal.getManager().getCMProjectFor(fProjectPath);
        if (project != null)
        {
            ITagAttributeIndex index = (ITagAttributeIndex)project.getIndex("tagAttribute");
            if(index != null)
            { 
                ITagAttribute[] tagAttributes = index.getTagAttributes(this);
                // For the root tag, a newly built implements attribute is appended after the
                // sorted entries rather than placed in name order.
                if(isRootTag)
                {
                    CompilerTagAttribute tagAttribute = 
                        new CompilerTagAttribute("implements", 
                                CMFactoryInternal.getMXMLLanguageManager().getMXMLVersion(fTagName.getXmlNamespace()));
                    // One extra slot holds implements; for example, 12 sorted entries produce an
                    // array of 13 with implements at index 12.
                    ITagAttribute[] retVal = new ITagAttribute[tagAttributes.length + 1];
                    System.arraycopy(tagAttributes, 0, retVal, 0, tagAttributes.length);
                    retVal[tagAttributes.length] = tagAttribute;
                    return retVal;
                }
                else
                {
                    return tagAttributes;
                }   
            }
        }
        
        return new ITagAttribute[0];
    }

    @Override
    public String toString() {
        return fTagName.toString();
    }
    
    public ITagAdapter[] getChildTags()
    {
        if (fExtraInformation != null)
        {
            // The sorted attributes come first, followed by the extra information's child tags.
            // The list is typed as ITagAdapter, so this compiles because ITagAttribute is an
            // ITagAdapter.
            ArrayList<ITagAdapter> list = new ArrayList<ITagAdapter>(Arrays.asList(getTagAttributes()));
            list.addAll(Arrays.asList(fExtraInformation.getChildTags()));
            return list.toArray(new ITagAdapter[0]);
        }
        else
        {
            return getTagAttributes();
        }
    }
    
    public String getTagName(String prefix)
    {
        String myPrefix = prefix;
        // prefix must be non-null. Only the part before the first colon is kept, so both
        // "mx:Button" and "mx" give "mx:" plus the local name, while an empty prefix returns the
        // bare local name.
        if (myPrefix.length() > 0)
        {
            int pos = myPrefix.indexOf(':');
            if (pos != -1) 
                myPrefix = myPrefix.substring(0, pos);
            
            return myPrefix + ":" + fTagName.getName();
        }
        else
            return fTagName.getName();
    }
    
    /**
     * Without extra information, both builtin flags are false.
     */
    public boolean isActionScriptBuiltin()
    {
        // built-in flex tags can also say if they are actionscript tags as well
        if (fExtraInformation != null)
            return fExtraInformation.isActionScriptBuiltin();
        else
            return false;
    }
    
    public boolean isFlexBuiltin()
    {
        if (fExtraInformation != null)
            return fExtraInformation.isFlexBuiltin();
        else
            return false;
    }
}
