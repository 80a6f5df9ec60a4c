package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.FastStack;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.search.ASTokenFilter;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXML4FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagAttributeData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLTagData;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class handles translating the MXML 4+ patterns for addressing elements
 * within a document.
 */
public class MXML4ToASConverter extends MXML3ToASConverter implements
		IMXML4DataVisitor
{
	private FastStack<LibraryToASClass> fDefinitions;
	private boolean fInDefinition;
	private HashMap<XMLName, XMLName> fDefMap;
	private boolean fInTypeTag;
	private static final String GUMBO = "gumbo";

	@Override
	public String generate()
	{
		String gen = super.generate();
		if (fDefinitions.size() > 0)
		{
			StringBuilder builder = new StringBuilder();
			fASClass.appendResetDirective(builder);
			gen += builder.toString();
		}
		for (LibraryToASClass classes : fDefinitions)
		{
			gen += classes.toString();
		}
		return gen;
	}

	@Override
	public MXMLFileNode createNewFileNode(String filePath)
	{
		return new MXML4FileNode(filePath);
	}

	@Override
	public void postProcess(MXMLFileNode fileNode)
	{
		// Find all of the states and apply to the file node.
		if (fileNode instanceof MXML4FileNode)
		{
			MXMLToASClass asClass = getCurrentClass();
			if (asClass instanceof MXML4ToASClass)
			{
				((MXML4FileNode) fileNode)
						.setStates(((MXML4ToASClass) asClass).getStates());
			}
			super.postProcess(fileNode);
		}
	}

	@Override
	public IMXMLToASGenerator newInstance(IProjectSpecification specification)
	{
		return new MXML4ToASConverter(specification);
	}

	/**
	 * Constructor.
	 */
	public MXML4ToASConverter()
	{
		this(null);
	}

	/**
	 * Constructor.
	 */
	public MXML4ToASConverter(IProjectSpecification projectSpecification)
	{
		super(projectSpecification);
		fDefinitions = new FastStack<LibraryToASClass>();
		fInDefinition = false;
		fDefMap = new HashMap<XMLName, XMLName>(2);
		fInTypeTag = false;
	}

	/**
	 * Creates the MXMLtoASClass.
	 * 
	 * @return ASClass for the MXML file.
	 */
	@Override
	protected MXMLToASClass createMXMLToASClass()
	{
		return new MXML4ToASClass();
	}

	/**
	 * Returns the ASClass that is currently being written into. By default,
	 * this is the root ASClass; however, sub-classes may return other pieces.
	 */
	@Override
	protected MXMLToASClass getCurrentClass()
	{
		if (fInDefinition)
		{
			return fDefinitions.peek();
		}
		else
		{
			return super.getCurrentClass();
		}
	}

	/**
	 * Returns which framework the visitor is dealing with.
	 * 
	 * @return The framework of the mxml to convert.
	 */
	@Override
	protected String getFrameworkKey()
	{
		return GUMBO;
	}

	/**
	 * Handles a Definitions tag.
	 * 
	 * @param tag - The mxml tag.
	 * @param tagName - The name of the tag.
	 * @param openTag - <code>true</code> if this is an open tag.
	 */
	public void handleDefinitionTag(MXMLTagData tag, XMLName tagName,
			boolean openTag)
	{
		if (!openTag)
		{
			fInDefinition = false;
		}
		else
		{
			fInDefinition = true;
			LibraryToASClass def = new LibraryToASClass();
			fDefinitions.push(def);
		}
	}

	/**
	 * Handles the name attribute of a Definition tag.
	 * 
	 * @param attr The name attribute.
	 */
	public void handleDefinitionName(MXMLTagAttributeData attr)
	{
		if (CMFactoryInternal.getASIdentifierAnalyzer().isValidIdentifierName(
				attr.getRawValue()))
		{
			StringBuilder builder = new StringBuilder();
			fASClass.appendStartOffsetTracking(builder, attr.getValueStart());
			builder.append(attr.getRawValue());
			fASClass.appendStopOffsetTracking(builder);
			fDefinitions.peek().setClassname(builder.toString());
			fDefinitions.peek().setRawName(attr.getRawValue());
		}
	}

	/**
	 * Handles a state group attribute.
	 * 
	 * @param stateName - The state name to apply the group to.
	 * @param memberToken - The token with the group name.
	 */
	public void handleStateGroupAttribute(String stateName,
			MXMLToken memberToken)
	{
		MXMLToASClass aClass = getCurrentClass();
		if (aClass instanceof MXML4ToASClass)
		{
			ASTokenizer tokenizer = ASTokenizer.getTokenizer();
			ASToken[] tokens = tokenizer.parseTokens(
					new NonLockingStringReader(memberToken.getText()),
					ASTokenFilter.ONLY_IDENTIFIERS_FILTER);
			// Shift the token offsets to the attribute value's position in
			// the document.
			for (int i = 0; i < tokens.length; i++)
			{
				ASToken token = tokens[i];
				token.adjustOffsets(memberToken.getStart());
				((MXML4ToASClass) aClass).addStateGroup(stateName, token);
			}

		}
	}

	@Override
	public void handleIdAttribute(MXMLToken rawAttributeValue,
			String typeToken, MXMLToken commentToken)
	{
		if (!fInTypeTag)
		{
			// If the parsing is in a definition.
			if (fInDefinition)
			{
				fDefinitions.peek().addMember(rawAttributeValue, typeToken,
						commentToken);
			}
			else
			{
				super.handleIdAttribute(rawAttributeValue, typeToken,
						commentToken);
			}
		}
	}

	/**
	 * Handles any tag.
	 * 
	 * @param tag - The mxml tag.
	 * @param tagName - The name of the tag.
	 * @param openTag - <code>true</code> if this is an open tag.
	 */
	public void handleTag(MXMLTagData tag, XMLName tagName, boolean openTag)
	{
		if (openTag)
		{
			if (fInDefinition)
			{
				// The first tag inside a definition sets its base class.
				if (fDefinitions.peek().fBaseClass == null)
				{
					String type = fConverter.getClassNameForTag(tagName);
					if (type == null)
					{
						fDefinitions.peek().setBaseClass(tagName.getName());
					}
					else
					{
						fDefinitions.peek().setBaseClass(type);
					}
					fDefMap.put(new XMLName("http://ns.adobe.com/mxml/2009",
							fDefinitions.peek().getRawName()), tagName);
					fInTypeTag = true;
				}
				else
				{
					fInTypeTag = false;
				}
			}
			else
			{
				fInTypeTag = false;
				super.handleTag(tag, tagName, openTag);
			}
		}
	}

	/**
	 * Returns the XMLName of the base tag for the definition.
	 * 
	 * @param definition - The lookup.
	 * @return The name of the tag the definition is based on.
	 */
	public XMLName getBaseTagForDefinition(XMLName definition)
	{
		return fDefMap.get(definition);
	}

	public void handleVectorTag(MXMLTagData tag, XMLName tagName,
			boolean openTag)
	{
		if (openTag)
		{
			if (fASClass instanceof MXML4ToASClass)
			{
				MXMLTagAttributeData idAttr = tag.getTagAttributeData("id");
				if (idAttr != null)
				{
					MXMLToken vectorName = idAttr.getRawValueToken();
					MXMLTagAttributeData typeAttr = tag
							.getTagAttributeData("type");
					if (typeAttr != null)
					{
						((MXML4ToASClass) fASClass).addVectorMember(vectorName,
								typeAttr.getRawValueToken(),
								(MXMLToken) tag.getCommentToken());
					}
				}
			}
		}

	}
}
