package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.IMXML4DataVisitor;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXML4ToASConverter;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLMember;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASTypeConverter;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTextData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Converter which works on MXML 4 file units and converts the appropriate references
 * in the correct format. 
 */
public class MXML4ReferenceConverter extends MXMLReferenceConverter implements IMXML4DataVisitor
{
    private HashSet<String> fStateProperties;
    
    // Converter.
    private MXML4ToASConverter fConverter;

    /**
     * Constructor.
     * Creates an MXML 4 converter for file units.
     */
    public MXML4ReferenceConverter()
    {
        super();
        
        fConverter = new MXML4ToASConverter(null);
        fStateProperties = new HashSet<String>(2);
        fStateProperties.add("includeIn");
        fStateProperties.add("excludeFrom");
        fStateProperties.add("toState");
        fStateProperties.add("fromState");
        fStateProperties.add("currentState");
    }

    /**
     * Handle definition tag units.
     * 
     * @param tag The tag that represents a definition.
     * @param baseTag The name of the tag.
     * @param isOpenTag	If true, the tag represents an open tag.
     */
    public void handleDefinitionTag(MXMLTagData tag, XMLName baseTag, boolean isOpenTag)
    {
        fConverter.handleDefinitionTag(tag, baseTag, isOpenTag);
    }

    /**
     * Handle definition name.
     * 
     * @param name The name of the definition.
     */
    public void handleDefinitionName(MXMLTagAttributeData name)
    {
        fTokens.add(new MXMLToken(MXMLTokenTypes.TOKEN_NAME, name.getValueStart(), name.getValueEnd(), -1, name.getRawValue()));
        fConverter.handleDefinitionName(name);
    }

    /**
     * Handles an attribute name for an MXML tag.
     * If the attribute contains a state name, an identifier token is added for it.
     * 
     * @param tagAttr The MXML tag attribute in question.
     * @see com.adobe.flexbuilder.codemodel.internal.search.MXMLReferenceConverter#handleAttributeName
     */
    public void handleAttributeName(MXMLTagAttributeData tagAttr)
    {
        if (tagAttr.getStateName().length() > 0)
            fTokens.add(new MXMLToken(MXMLTokenTypes.TOKEN_NAME, tagAttr.getStateStart(), tagAttr.getStateEnd(), -1, tagAttr.getStateName()));
        
        super.handleAttributeName(tagAttr);
    }

    /**
     * Handles MXML tag attributes. 
     * 
     * @param attr The name of the attribute to handle.
     * @param rawValueToken The raw value of the attribute to handle.
     * @param binding true if the attribute value is ActionScript.
     * @param useShortName true if the attribute value is a class name.
     * @see com.adobe.flexbuilder.codemodel.internal.search.MXMLReferenceConverter#handleAttributeValue(String, MXMLToken, boolean, boolean)
     */
    public void handleAttributeValue(String attr, MXMLToken rawValueToken, boolean binding, boolean useShortName)
    {
        boolean forceStateConstants = !binding && !useShortName && fStateProperties.contains(attr);
        
        if (forceStateConstants)
            parseToASTokens(rawValueToken.getText(), rawValueToken.getStart(), true);
        
        super.handleAttributeValue(attr, rawValueToken, binding, useShortName);
    }

    /**
     * Handle state name.
     * @param name Name of the state.
     */
    public void handleStateName(MXMLToken name)
    {
        fTokens.add(name);
    }

    /**
     * Handle state group property.
     * @param attr Name of the attribute.
     * @param value Value of the attribute.
     */
    public void handleStateGroupAttribute(String attr, MXMLToken value)
    {
        parseToASTokens(value.getText(), value.getStart(), true);
    }

    public XMLName getBaseTagForDefinition(XMLName definitionTag)
    {
        return fConverter.getBaseTagForDefinition(definitionTag);
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.MXMLReferenceConverter#handleTag
     */
    public void handleTag(MXMLTagData tag, XMLName baseName, boolean isOpen)
    {
        super.handleTag(tag, baseName, isOpen);
        
        if (tag.hasState())
            fTokens.add(new MXMLToken(MXMLTokenTypes.TOKEN_NAME, tag.getStateNameStart(), tag.getStateNameEnd(), -1, tag.getStateName()));
        if (baseName != null)
            fConverter.handleTag(tag, baseName, isOpen);
    }

    public void handleScript(MXMLTagData script, Iterator<MXMLUnitData> innerData)
    {
        handleTag(script, null, true);

        while (innerData.hasNext())
        {
            MXMLUnitData data = innerData.next();
            if (data.isText())
            {
                parseToASTokens(((MXMLTextData)data).getContents(), ((MXMLTextData)data).getContentsStart());
            }
            else
            {
                if ((data instanceof MXMLTagData) && fConverter != null)
                {
                    MXMLToASTypeConverter typeConverter = fConverter.getTypeConverter();
                    if (typeConverter != null)
                        handleTag((MXMLTagData) data, typeConverter.getTagName(script.getName()), false);
                    else
                        handleTag((MXMLTagData) data, null, false);
                }
                return;
            }
        }
    }

    public void setTypeConverter(MXMLToASTypeConverter converter)
    {
        fConverter.setTypeConverter(converter);
    }

    // Vector tags also tokenize their "type" and "id" attributes.
    public void handleVectorTag(MXMLTagData vector, XMLName tagName, boolean isOpenTag)
    {
        handleTag(vector, tagName, isOpenTag);
        
        if (isOpenTag)
        {
            MXMLTagAttributeData vectorType = vector.getTagAttributeData("type");
            if (vectorType != null)
                parseToASTokens(MXMLMember.normalizeVectorType(vectorType.getRawValueToken()), 0);
            
            MXMLTagAttributeData id = vector.getTagAttributeData("id");
            if (id != null)
            	handleIdAttribute(id.getRawValueToken(), IASLanguageConstants.Vector, null);
        }
    }
}
