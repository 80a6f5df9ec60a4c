package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.DataBindingTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.IMXMLDataVisitor;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASTypeConverter;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTextData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLUnitData;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converts an MXML file into a list of reference tokens.
 * Instances of this class are used to convert MXML files into a list of reference tokens. The class
 * implements the IMXMLDataVisitor interface in order to visit the various parts of the MXML.
 * The resulting token list will be saved in the fTokens data member.
 */
public class MXMLReferenceConverter implements IMXMLDataVisitor
{
	/**
	 * The list of tokens being created.
	 */
	protected List<ICMToken> fTokens;
	
	/**
	 * Tokenizer for data binding expressions.
	 */
	private DataBindingTokenizer fBindingTokenizer;

	/**
	 * Constructor for MXMLReferenceConverter.
	 */
	public MXMLReferenceConverter()
	{
		super();
		fTokens = new ArrayList<ICMToken>(100);
		fBindingTokenizer = new DataBindingTokenizer();
	}

	/**
	 * External accessor for the token list created when visiting the MXML file.
	 * @return List of tokens created from visiting the MXML tree.
	 */
	public List<ICMToken> getTokens()
	{
		return fTokens;
	}

	/**
	 * @see IMXMLDataVisitor#handleMXMLClass
	 */
	public void handleMXMLClass(String className, String baseType, MXMLToken location)
	{
	}

	/**
	 * Handles an attribute name for an MXML tag.
	 * @param tagAttr The MXML tag attribute in question.
	 */
	public void handleAttributeName(MXMLTagAttributeData tagAttr)
	{
		fTokens.add(new MXMLToken(MXMLTokenTypes.TOKEN_NAME, tagAttr.getNameStart(), tagAttr.getNameEnd(), -1, tagAttr.getName()));
	}
	
	public void handleXMLNSAttribute(MXMLTagAttributeData tagAttr)
	{
	    if (tagAttr.getRawValue() != null && tagAttr.getRawValue().endsWith(".*"))
	    {
	        parseToASTokens(tagAttr.getRawValue(), tagAttr.getValueStart());
	    }
	}

	/**
	 * Handle MXML tag.
	 * Removes any namespace from the XML data.
	 * @see IMXMLDataVisitor#handleTag
	 */
	public void handleTag(MXMLTagData tag, XMLName name, boolean isOpenTag)
	{
		int start = 0;
		int end = 0;
		String tagName = tag.getName();
		
		// We have to strip out the namespace, if any, from the tag's
		// name.
		int index = tagName.indexOf(':');
		start = tag.getNameStart();
		end = tag.getNameEnd();
		if (index != -1)
		{
			tagName = tagName.substring(index + 1);
			start += index + 1;
		}
		fTokens.add(new MXMLToken(MXMLTokenTypes.TOKEN_NAME, start, end, -1, tagName));
	}

	/**
	 * Handles component tags like ordinary tags.
	 * @see IMXMLDataVisitor#handleComponentTag
	 */
	public void handleComponentTag(MXMLTagData tag, XMLName name, boolean isOpenTag)
	{
		handleTag(tag, name, isOpenTag);
	}
	
	protected void parseToASTokens(String value, int whereToStart, boolean ignoreKeywords)
	{
		ASTokenizer tokenizer = ASTokenizer.getTokenizer();
		tokenizer.setIgnoreKeywords(ignoreKeywords);
        tokenizer.setIsMetadataAware(false);
	    ASToken[] tokens = tokenizer.parseTokens(new NonLockingStringReader(value), ASTokenFilter.ALL_TEXT_AND_IDENTIFIERS_FILTER);
		for (int i = 0; i < tokens.length; i++)
		{
			tokens[i].adjustOffsets(whereToStart);
			fTokens.add(tokens[i]);
		}
	}

	protected void parseToASTokens(String value, int whereToStart)
	{
		parseToASTokens(value, whereToStart, false);
	}

	/**
	 * Converts an MXML attribute value into AS tokens.
	 * There are two cases - when an attribute is plainly AS, and when an attribute is a databinding
	 * expression, which may or may not have dot notation in it.
	 * @see IMXMLDataVisitor#handleAttributeValue(String, MXMLToken, boolean, boolean)
	 * @param rawValueToken The raw value of the attribute to handle.
	 * @param isActionscript true if the attribute value is ActionScript.
	 * @param isClassName true if the attribute value is a class name.
	 */
	public void handleAttributeValue(String attr, MXMLToken rawValueToken, boolean isActionscript, boolean isClassName)
	{
		if (isActionscript)
		{
		    if (rawValueToken != null)
		        parseToASTokens(rawValueToken.getText(), rawValueToken.getStart());
		}
		else if (isClassName)
		{
		    if (rawValueToken != null)
		        parseToASTokens(rawValueToken.getText(), rawValueToken.getStart());
		}
		else
		{
			parseForDatabindings(rawValueToken.getText(), rawValueToken.getStart());			
		}
	}
	
	protected void parseForDatabindings(String value, int whereToStart)
	{
	    MXMLToken[] tokens = fBindingTokenizer.parseTokens(new NonLockingStringReader(value));
        for (int i = 0; i < tokens.length; i++)
        {
            MXMLToken token = tokens[i];
            token.adjustOffsets(whereToStart);
            parseToASTokens(token.getText(), token.getStart());
        }
        if (tokens.length == 0)
        {
            if (value.startsWith("@Embed("))
                parseToASTokens(value, whereToStart, true);
            else
                fTokens.add(new ASToken(ASTokenTypes.TOKEN_LITERAL_STRING, whereToStart, whereToStart + value.length(), -1, value));
        }
	}

	/**
	 * @see IMXMLDataVisitor#handleText
	 */
	public void handleText(MXMLTextData textData)
	{
	    parseForDatabindings(textData.getContents(), textData.getContentsStart());
	}

    public void handleScript(MXMLTagData script, String filePath)
    {
        handleTag(script, null, true);
    }

    public void handleMetadata(MXMLTagData script, Iterator<MXMLUnitData> data)
    {
        handleScript(script, data);
    }

	public void handleStateName(MXMLToken name)
	{
	}

	public void handleStyleAttribute(String key, String name, MXMLToken value)
	{
	    if (value != null)
	        parseForDatabindings(value.getText(), value.getStart());			
	}

	public void handleEventAttribute(String name, String attributeName, String eventType, MXMLToken value)
	{
	    if (value != null)
	        parseToASTokens(value.getText(), value.getStart());
	}

	public void handleIdAttribute(MXMLToken idToken, String fullName, MXMLToken valueToken)
	{
	    if (idToken != null)
	        fTokens.add(new MXMLToken(MXMLTokenTypes.TOKEN_NAME, idToken.getStart(), idToken.getEnd(), idToken.getLine(), idToken.getText()));
	}

	public void setTypeConverter(MXMLToASTypeConverter typeConverter)
	{
	}
	
	public void handleImplementsAttribute(MXMLToken implValue)
	{
	    if (implValue != null)
	        parseToASTokens(implValue.getText(), implValue.getStart());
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
		        if (data instanceof MXMLTagData)
		            handleTag((MXMLTagData)data, null, false);
		        return;
		    }
		}
	}

	public void handleStyle(MXMLTagData style, String filePath)
	{
		handleTag(style, null, true);
	}

	public void handleStyle(MXMLTagData style, Iterator<MXMLUnitData> innerData)
	{
		handleTag(style, null, true);
	}
	
	public void handleRootTag(MXMLTagData tag, XMLName baseName)
	{
	}

    public void handleComponentClass(String subName, String baseName)
    {

	}
}
