/*
 * Describes the 2009 MXML language for the code model. The constructor fills the inherited tag
 * table with the fx core tags and their compiler attributes, adds the AS3 Vector tag, builds the
 * default fx prefix map and creates four presentation attributes once. getTagInformation later
 * attaches those same four attribute objects to the description of each ordinary tag looked up in
 * a 2009 document. The resolve methods turn short core tag names back into the XMLName keys
 * registered here, and getResolver passes child-tag questions to MXML4ChildTagResolver.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MxmlIdAttribute;
import com.adobe.flexbuilder.codemodel.mxml.IMXML4Language;
import com.adobe.flexbuilder.codemodel.mxml.IMXML4LanguageConstants;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * 
 * MXML 4 Language (2009)
 * 
 */
public class MXML4LanguageSupport extends BaseMXMLLanguage implements IMXML4Language
{

    /**
     * Default prefix map that binds only fx to the 2009 namespace; every caller of
     * getDefaultPrefixMap gets this same instance.
     */
    private PrefixMap fPrefixMap;

    /**
     * Presentation attributes built once in the constructor and shared by every tag description
     * that getTagInformation extends, so a change to one of them shows on all of those tags.
     */
    private CompilerTagAttribute fIncludeIn;
    private CompilerTagAttribute fExcludeFrom;
    private CompilerTagAttribute fItemCreationPolicy;
    private CompilerTagAttribute fItemDestructionPolicy;

    /**
     * Constructor
     * 
     */
    public MXML4LanguageSupport()
    {
        addCoreTag("Declarations", "http://ns.adobe.com/mxml/2009");
        ExtraTagInformation defInfo = addCoreTag("Definition", "http://ns.adobe.com/mxml/2009");
        defInfo.addAttribute(new CompilerTagAttribute("name", MXMLVersion.MXML_2009));
        addCoreTag("DesignLayer", "http://ns.adobe.com/mxml/2009");
        ExtraTagInformation libraryTag = addCoreTag("Library", "http://ns.adobe.com/mxml/2009");
        // Library accepts Definition as a child tag, built from the name resolveDefinition returns
        // for the Definition tag added above.
        libraryTag.addChildTag(new ExtraTagInformation(resolveDefinition()));
        addCoreTag("Private", "http://ns.adobe.com/mxml/2009");
        ExtraTagInformation reparent = addCoreTag("Reparent", "http://ns.adobe.com/mxml/2009");
        reparent.addAttribute(new CompilerTagAttribute("includeIn",
                                                       MXMLVersion.MXML_2009));
        reparent.addAttribute(new CompilerTagAttribute("target",
                                                       MXMLVersion.MXML_2009));

        // Vector belongs to the AS3 tag set rather than the core tags but still uses the 2009
        // namespace. Its fixed attribute offers true and false as default values, and it also
        // accepts type and the shared id attribute.
        ExtraTagInformation vector = addAS3Tag(IMXML4LanguageConstants.Vector, "http://ns.adobe.com/mxml/2009");
        CompilerTagAttribute tagAttribute = new CompilerTagAttribute("fixed", MXMLVersion.MXML_2009);
        tagAttribute.setDefaultValues(new String[] { "true", "false" });
        vector.addAttribute(tagAttribute);
        vector.addAttribute(new CompilerTagAttribute("type", MXMLVersion.MXML_2009));
        vector.addAttribute(MxmlIdAttribute.getInstance().getTagAttribute());

        // default prefix map 
        fPrefixMap = new PrefixMap();
        fPrefixMap.add("fx", "http://ns.adobe.com/mxml/2009");
        
        // presentation attributes added to child tags
        fIncludeIn = new CompilerTagAttribute("includeIn", MXMLVersion.MXML_2009);
        fExcludeFrom = new CompilerTagAttribute("excludeFrom", MXMLVersion.MXML_2009);
        fItemCreationPolicy = new CompilerTagAttribute("itemCreationPolicy", MXMLVersion.MXML_2009);
        // itemCreationPolicy offers immediate or deferred, and itemDestructionPolicy offers never
        // or auto.
        fItemCreationPolicy.setDefaultValues(new String[] {"immediate", "deferred"});
        fItemDestructionPolicy = new CompilerTagAttribute("itemDestructionPolicy", MXMLVersion.MXML_2009);
        fItemDestructionPolicy.setDefaultValues(new String[] {"never", "auto"});
        
        // add support for the two way attribute on the Binding tag
        ExtraTagInformation tagInformation = fTags.get(resolveBinding());
        if (tagInformation != null)
        {
            CompilerTagAttribute twoWayAttribute = new CompilerTagAttribute("twoWay", MXMLVersion.MXML_2009);
            twoWayAttribute.setDefaultValues(new String[] {"true", "false"});
            tagInformation.addAttribute(twoWayAttribute);
        }
    }

    /**
     * MXML version for this language
     */
    @Override
    public MXMLVersion getVersion()
    {
        return MXMLVersion.MXML_2009;
    }

    /**
     * Only the 2008 FXG namespace and the 2006 MXML namespace are rejected; any other URI,
     * including unknown ones, counts as compatible with 2009.
     */
    public boolean isCompatible(String namespace)
    {
        // if its either of the mxml or fxg namespace, mxml 2009 is not compatible
        if ("http://ns.adobe.com/fxg/2008".compareTo(namespace) == 0
            || "http://www.adobe.com/2006/mxml".compareTo(namespace) == 0)
        {
            return false;
        }

        return true;
    }

    @Override
    public ITagInformation getTagInformation(XMLName tagName, XMLName contextTag, IMXMLDataProvider provider)
    {
        // Tags the base lookup does not know still get a fresh empty description, so they can
        // receive the presentation attributes below.
        ITagInformation tagInformation = super.getTagInformation(tagName, contextTag, provider);
        if (tagInformation == null)
        {
            // create an empty information
            tagInformation = new ExtraTagInformation(tagName);
        }
        
        // Modify its attributes if its not builtin or flex builtin.
        if (!tagInformation.isActionScriptBuiltin() && !tagInformation.isFlexBuiltin()
                && !tagName.getName().equals("Application")
                && !tagName.getName().equals("State")
                && provider.getMXMLVersion().isEquivalent(MXMLVersion.MXML_2009))
        {
            // add all new presentation attributes
            ((ExtraTagInformation) tagInformation).addAttribute(fIncludeIn);
            ((ExtraTagInformation) tagInformation).addAttribute(fExcludeFrom);
            ((ExtraTagInformation) tagInformation).addAttribute(fItemCreationPolicy);
            ((ExtraTagInformation) tagInformation).addAttribute(fItemDestructionPolicy);
        }

        return tagInformation;
    }

    public String getCoreLanguageURI()
    {
        return "http://ns.adobe.com/mxml/2009";
    }

    public String getGraphicsNamespaceURI()
    {
        return "library://ns.adobe.com/flex/spark";
    }

    public IMXMLChildTagResolver getResolver(IMXMLDataProvider dataProvider, XMLName tagName, IProject project)
    {
        // Without a parent tag, the resolver gets null as its parent name.
        return new MXML4ChildTagResolver(dataProvider, tagName, null, project);
    }

    public IMXMLChildTagResolver getResolver(IMXMLDataProvider dataProvider, XMLName tagName, XMLName parentTagName, IProject project)
    {
        return new MXML4ChildTagResolver(dataProvider, tagName, parentTagName, project);
    }

    public XMLName resolveDeclarations()
    {
        return getCoreTag("Declarations");
    }

    public XMLName resolveIdProperty()
    {
        // Builds a new XMLName for id in the core 2009 namespace on each call.
        return new XMLName(getCoreLanguageURI(), "id");
    }

    public XMLName resolveDefinition()
    {
        return getCoreTag("Definition");
    }

    public XMLName resolveVector()
    {
        return getAS3Tag(IMXML4LanguageConstants.Vector);
    }

    public XMLName resolveDesignLayer()
    {
        return getCoreTag("DesignLayer");
    }

    public XMLName resolveLibrary()
    {

        return getCoreTag("Library");
    }

    public XMLName resolvePrivate()
    {
        return getCoreTag("Private");
    }

    public XMLName resolveReparent()
    {
        return getCoreTag("Reparent");
    }

    /**
     * {@inheritDoc}
     */
    public PrefixMap getDefaultPrefixMap()
    {
        return fPrefixMap;
    }
}
