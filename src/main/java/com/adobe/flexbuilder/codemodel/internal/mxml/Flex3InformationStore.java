/*
 * Declares the extra tag knowledge for the Flex 3 component namespace: which operation, method,
 * request and arguments child tags are allowed under WebService, RemoteObject and their
 * operations, and which compiler-only attributes Application takes. Everything is built once in
 * the constructor. Context rules go into the inherited fContextTags map, which maps a parent tag
 * name to the set of tags allowed inside it, and Application goes into fTags, which maps a tag
 * name to its information. Every key comes from getComponentURI() and from the core language of
 * getTargetMXMLVersion(). Both are called from the constructor, so an override such as
 * Flex4InformationStore registers the same tags under its own namespace, and such overrides must
 * not depend on subclass fields.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EventTagNode;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

import java.util.HashSet;

public class Flex3InformationStore extends BaseFlexInformationStore implements IFlexComponentSet
{
    
 
    
    public Flex3InformationStore()
    {
        super();
        
        //We're going to load up the declared tags now
        ExtraTagInformation tagInfo = null;
        
        //Cache the core language of the target MXML version
        IMXMLCoreLanguage lang = this.getTargetMXMLVersion().getCoreLanguage();
        
        //We need some common definitions
        TagAttribute nameAttr = new TagAttribute("name", new String[0]); //$NON-NLS-1$
        
        // The concurrency and makeObjectsBindable attributes, and the two event attributes below,
        // are created once, and the same instances are attached to both the WebService operation
        // tag and the RemoteObject method tag.
        TagAttribute conAttr = new TagAttribute("concurrency", new String[] //$NON-NLS-1$
        {"single","last","multiple"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        TagAttribute bindableAttr = new TagAttribute("makeObjectsBindable", new String[] //$NON-NLS-1$
        {"true","false"});  //$NON-NLS-1$//$NON-NLS-2$
        
        // The result and fault attributes are described as events: each EventTagNode pairs the
        // event name with its event class name, and TagEventAttribute wraps it.
        IEventTag resultEventAttribute = new EventTagNode(new IdentifierNode("result"),//$NON-NLS-1$
                                                          new IdentifierNode("mx.rpc.events.ResultEvent")); //$NON-NLS-1$
        TagAttribute resultAttr = new TagEventAttribute(resultEventAttribute);
        
        IEventTag faultEventAttribute = new EventTagNode(new IdentifierNode("fault"),//$NON-NLS-1$
                                                         new IdentifierNode("mx.rpc.events.FaultEvent"));//$NON-NLS-1$

        TagAttribute faultAttr = new TagEventAttribute(faultEventAttribute);
        
        //The webservice operation tag
        tagInfo = new ExtraTagInformation(new XMLName(this.getComponentURI(),"operation")); //$NON-NLS-1$
        
        tagInfo.addAttribute(conAttr);
        tagInfo.addAttribute(faultAttr);
        tagInfo.addAttribute(nameAttr);
        tagInfo.addAttribute(resultAttr);
        tagInfo.addAttribute(new TagAttribute("resultFormat",new String[] //$NON-NLS-1$
        {"xml","object","e4x"})); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        tagInfo.addAttribute(bindableAttr);
        // Only a bare request entry is listed here; what request itself may contain is registered
        // further down under the operation context.
        tagInfo.addChildTag(new ExtraTagInformation(new XMLName(this.getComponentURI(),"request"))); //$NON-NLS-1$
        
        HashSet<ExtraTagInformation> set = new HashSet<ExtraTagInformation>(1);
        set.add(tagInfo);
        
        // The set is keyed by the parent tag, so inside WebService the one extra tag offered is
        // operation; put replaces any earlier set under the same key.
        fContextTags.put(new XMLName(this.getComponentURI(),"WebService"), set); //$NON-NLS-1$
        
        //The remote object operation tag
        HashSet<ExtraTagInformation> remoteObjectTags = new HashSet<ExtraTagInformation>();
        
        // The method tag mirrors operation without resultFormat, and its child is arguments
        // instead of request.
        tagInfo = new ExtraTagInformation(new XMLName(this.getComponentURI(),"method")); //$NON-NLS-1$
        
        tagInfo.addAttribute(conAttr);
        tagInfo.addAttribute(faultAttr);
        tagInfo.addAttribute(nameAttr);
        tagInfo.addAttribute(resultAttr);
        tagInfo.addAttribute(bindableAttr);

        
        tagInfo.addChildTag(new ExtraTagInformation(new XMLName(this.getComponentURI(),"arguments"))); //$NON-NLS-1$
        remoteObjectTags.add(tagInfo);
        
        fContextTags.put(new XMLName(this.getComponentURI(),"RemoteObject"), remoteObjectTags); //$NON-NLS-1$
        
        
 
        //Define the request tag
        tagInfo = new ExtraTagInformation(new XMLName(this.getComponentURI(),"request")); //$NON-NLS-1$
        tagInfo.addAttribute(new TagAttribute("xmlns",new String[0])); //$NON-NLS-1$
        // The request body may hold any of the five core data types, whose names come from the
        // target version's core language so they follow its namespace.
        tagInfo.addChildTag(new ExtraTagInformation(lang.resolveArray()));
        tagInfo.addChildTag(new ExtraTagInformation(lang.resolveObject()));
        tagInfo.addChildTag(new ExtraTagInformation(lang.resolveXML()));
        tagInfo.addChildTag(new ExtraTagInformation(lang.resolveString()));
        tagInfo.addChildTag(new ExtraTagInformation(lang.resolveNumber()));
        
        HashSet<ExtraTagInformation> oSet = new HashSet<ExtraTagInformation>(1);
        oSet.add(tagInfo);
        // The operation context maps to the request tag, completing the chain WebService, then
        // operation, then request.
        fContextTags.put(new XMLName(getComponentURI(), "operation"), oSet); //$NON-NLS-1$
        
        tagInfo = new ExtraTagInformation(new XMLName(getComponentURI(), "arguments")); //$NON-NLS-1$
        // The arguments tag accepts only an Array child.
        tagInfo.addChildTag(new ExtraTagInformation(lang.resolveArray()));
        
        HashSet<ExtraTagInformation> aSet = new HashSet<ExtraTagInformation>(1);
        aSet.add(tagInfo);
        
        fContextTags.put(new XMLName(getComponentURI(), "method"), aSet); //$NON-NLS-1$
        
        //Define the special "Application" tag
        tagInfo = new ExtraTagInformation(new XMLName(this.getComponentURI(),"Application")); //$NON-NLS-1$
        // Each compiler attribute carries the target MXML version; Application is stored as a
        // single fTags entry rather than as a context set.
        tagInfo.addAttribute(new CompilerTagAttribute("frameRate",this.getTargetMXMLVersion())); //$NON-NLS-1$
        tagInfo.addAttribute(new CompilerTagAttribute("implements",this.getTargetMXMLVersion())); //$NON-NLS-1$
        tagInfo.addAttribute(new CompilerTagAttribute("pageTitle",this.getTargetMXMLVersion())); //$NON-NLS-1$
        tagInfo.addAttribute(new CompilerTagAttribute("preloader",this.getTargetMXMLVersion())); //$NON-NLS-1$
        tagInfo.addAttribute(new CompilerTagAttribute("scriptRecursionLimit",this.getTargetMXMLVersion())); //$NON-NLS-1$
        tagInfo.addAttribute(new CompilerTagAttribute("usePreloader",this.getTargetMXMLVersion())); //$NON-NLS-1$
        
        fTags.put(new XMLName(getComponentURI(),"Application"), tagInfo); //$NON-NLS-1$
    }

    public String getComponentURI()
    {

        // This namespace prefixes every key built in the constructor and is also this store's key
        // in FlexComponentSetResolver.
        return "http://www.adobe.com/2006/mxml"; //$NON-NLS-1$
    }

    public MXMLVersion getTargetMXMLVersion()
    {

        // The version chooses the core language that names the request and arguments children, and
        // it is passed to the compiler attributes.
        return MXMLVersion.MXML_2006;
    }

    /**
     * The parent argument is dropped; the lookup relies only on the tag name, the context tag and
     * the provider, through the base class.
     */
    public ITagInformation getTagInformation(ITagInformation parent,
                                             XMLName tagName,
                                             XMLName contextTag,
                                             IMXMLDataProvider provider)
    {
        return super.getTagInformation(tagName,contextTag,provider);
    }
    
    
}
