package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;

/**
 * Extensions to IMXMLDataVisitor to allow for understanding of
 * MXML language constructs.
 */
public interface IMXML4DataVisitor extends IMXMLDataVisitor
{   
    /**
     * Handle a Definition tag.  This tag will contain children that can
     * be input directly into the contents of the output mxml component
     * 
     * @param tag
     * @param definitionName - name of the definition tag
     * @param isOpenTag
     */
    public void handleDefinitionTag(MXMLTagData tag, XMLName definitionName, boolean isOpenTag);
    
    /**
     * Handle a definition's name attribute. 
     * 
     * @param attribute
     */
    public void handleDefinitionName(MXMLTagAttributeData attribute);
    
    /**
     * Get the base tag for this particular definition.
     * 
     * @param definitionName - name of definition
     */
    public XMLName getBaseTagForDefinition(XMLName definitionName);

    /**
	 * Handle an attribute on a component within a state.
	 * 
	 * @param stateValue
	 * @param nameToken
	 */
    public void handleStateGroupAttribute(String stateValue, MXMLToken nameToken);
    
    /**
     * @param tag
     * @param name
     * @param startTag
     */
    public void handleVectorTag(MXMLTagData tag, XMLName name, boolean startTag);
}
