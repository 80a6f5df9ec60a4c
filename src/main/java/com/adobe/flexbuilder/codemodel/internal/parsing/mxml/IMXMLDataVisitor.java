package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTextData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;

import java.util.Iterator;

/**
 * Visitor for the data embedded within valid MXML files.  This acts as 
 * a convenience wrapper for the AST for MXML files.
 */
public interface IMXMLDataVisitor
{   
	public void handleAttributeName(MXMLTagAttributeData attribute);
	
	/**
	 * 
	 * @param attr - attribute name
	 * @param rawValueToken - MXMLToken for value of attribute
	 * @param inBinding - true if in binding expression, else false
	 * @param isSymbol - true if the value is a symbol name
	 */
    public void handleAttributeValue(String attr, MXMLToken rawValueToken, 
    			boolean inBinding, boolean isSymbol);
    
    public void handleText(MXMLTextData textData);
    
    public void handleComponentTag(MXMLTagData tag, XMLName name, boolean startTag);
    
    /**
     * Handle a definition of an event.
     * 
     * @param name - name of the event
     * @param type - type of event
     * @param description - description for the event
     * @param commentToken
     */
    public void handleEventAttribute(String name, String type, String description, MXMLToken commentToken);
    
    /**
     * Handle a style attribute.
     * 
     * @param name - name of the style
     * @param type - type of style
     * @param commentToken - value of the style
     */
    public void handleStyleAttribute(String name, String type, MXMLToken commentToken);
    
    /**
     * Handle an ID attribute.  At this point, we can add this
     * ID within a class as a public instance variable.
     * 
     * @param idValue
     * @param type - specified type, if any.  Can be null for no explicit type
     * @param commentToken
     */
    public void handleIdAttribute(MXMLToken idValue, String type, MXMLToken commentToken);
    
    /**
     * Handle an implements attribute.
     * 
     * @param implValue
     */
    public void handleImplementsAttribute(MXMLToken implValue);
    
    /**
     * Handle an unknown metadata tag, ie:
     * 
     * &lt;fx:Metadata&gt;
     *   [Foo(type="bar")]
     * &lt;/fx:Metadata&gt;
     * 
     * @param unit
     * @param iterator
     */
    public void handleMetadata(MXMLTagData unit, Iterator<MXMLUnitData> iterator);
    
    public void handleMXMLClass(String name, String baseClass, MXMLToken commentToken);
    
    public void handleScript(MXMLTagData tag, Iterator<MXMLUnitData> iterator);
    
    /**
	 * Handle an external Script tag
	 * 
	 * @param unit
	 * @param source
	 */
    public void handleScript(MXMLTagData unit, String source);
    
    /**
     * Handle state names on tags
     * 
     * @param nameToken
     */
    public void handleStateName(MXMLToken nameToken);
    
    /**
     * Handle a style tag.
     * 
     * @param tag
     * @param iterator
     */
    public void handleStyle(MXMLTagData tag, Iterator<MXMLUnitData> iterator);
    
    /**
	 * Handle an external Style tag
	 * 
	 * @param tag
	 * @param source
	 */
	public void handleStyle(MXMLTagData tag, String source);
	
	/**
	 * Handle just the raw tag information prior to handling subtags
	 * of the specified tag.  This does not get called for fx:Script
	 * tags though since we handle those separately (see
	 * handleScript for more information).
	 */
	public void handleTag(MXMLTagData tag, XMLName name, boolean empty);

    /**
     * Handle the root tag of a file.  This makes sure that we have the proper
     * imports, say in the WindowedApplication case since that's defined as AIR-specific.
     * 
     * @param tag
     * @param name
     */
    public void handleRootTag(MXMLTagData tag, XMLName name);

	public void handleXMLNSAttribute(MXMLTagAttributeData attribute);
	
	/**
	 * Set the converter for converting MXML names to AS names.
	 * 
	 * @param converter
	 */
	public void setTypeConverter(MXMLToASTypeConverter converter);

    /**
     * Handle the class of an inline component.
     * 
     * @param componentClass
     * @param componentName
     */
    public void handleComponentClass(String componentClass, String componentName);
}
