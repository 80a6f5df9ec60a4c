package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.LLkParser;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

import com.adobe.flexbuilder.codemodel.common.IMetaAttributeConstants;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.MetaTagCommentRef;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.AccessibilityTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.AlternativeTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BaseDefinitionMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BasicMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.DefaultPropertyTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EffectTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EventTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EventTriggerTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.InspectableTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MultiValueMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.SkinClassTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.StyleTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.TypedTagNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds metadata tag nodes from {@link MetadataToken}s:
 * <pre>
 * parseMeta : ( COMMENT? tag )* EOF
 * tag       : '[' NAME ( '(' ( KEY VALUE? | VALUE )* ')' )? ']'
 * </pre>
 * It is tolerant: stray tokens are skipped and a tag missing its ')' or ']' is still built.
 * An ASDoc comment token before a tag documents that tag.
 */
public class MetadataParser extends LLkParser
{
	private static final int VALUE = 6;
	private static final int STRING = 8;
	private static final int NAME_EVENT = 9;
	private static final int NAME_EFFECT = 10;
	private static final int NAME_STYLE = 11;
	private static final int OPEN_PAREN = 21;
	private static final int CLOSE_PAREN = 22;
	private static final int OPEN_BRACKET = 23;
	private static final int CLOSE_BRACKET = 24;
	private static final int KEY = 26;
	private static final int COMMENT = 55;
	private static final int NAME = 57;

	/**
	 * An attribute as read: its name (null when written without one) and its value token
	 * (null when written without one).
	 */
	private static class Attribute
	{
		final String fKey;
		final Token fValue;

		Attribute(String key, Token value)
		{
			fKey = key;
			fValue = value;
		}
	}

	private List<MetaTagCommentRef> fCommentContainer;

	/**
	 * A comment read but not yet attached to a tag.
	 */
	private ASDocCommentRef fPendingComment;

	/**
	 * End offset of the last token read that has one.
	 */
	private int fLastEnd = -1;

	/**
	 * Constructor.
	 * @param stream the metadata tokens
	 */
	public MetadataParser(TokenStream stream)
	{
		super(stream, 1);
	}

	/**
	 * Sets the list that receives one {@link MetaTagCommentRef} per tag with a comment.
	 */
	public void setMetaCommentContainer(List<MetaTagCommentRef> container)
	{
		fCommentContainer = container;
	}

	/**
	 * Returns the comment read after the last tag (attached to none), or null.
	 */
	public ASDocCommentRef getCommentRef()
	{
		return fPendingComment;
	}

	/**
	 * Reads all tags of the stream into the given node.
	 * @param tags receives the tags
	 */
	public void parseMeta(MetaTagsNode tags) throws RecognitionException, TokenStreamException
	{
		for (;;)
		{
			switch (LA(1))
			{
				case Token.EOF_TYPE:
					return;

				case COMMENT:
					fPendingComment = new ASDocCommentRef(LT(1));
					next();
					break;

				case OPEN_BRACKET:
					tag(tags);
					break;

				default:
					// stray token
					next();
					break;
			}
		}
	}

	private void tag(MetaTagsNode tags) throws TokenStreamException
	{
		Token open = LT(1);
		int start = open instanceof TokenBase ? ((TokenBase)open).getStart() : -1;
		int line = open instanceof TokenBase ? ((TokenBase)open).getLine() : -1;
		next();

		int type = LA(1);
		if (type != NAME && type != NAME_EVENT && type != NAME_EFFECT && type != NAME_STYLE)
			return;
		String tagName = LT(1).getText();
		next();

		List<Attribute> attributes = new ArrayList<Attribute>();
		if (LA(1) == OPEN_PAREN)
		{
			next();
			attributeList(attributes);
		}

		// Skip anything else up to the closing bracket.
		for (type = LA(1); type != CLOSE_BRACKET && !endsTag(type); type = LA(1))
			next();
		if (type == CLOSE_BRACKET)
			next();

		MetaTagNode node = buildTag(tagName, attributes);
		node.span(start, fLastEnd, line);
		tags.addTag(node);

		if (fPendingComment != null)
		{
			if (fCommentContainer != null)
				fCommentContainer.add(new MetaTagCommentRef(tagName, fPendingComment));
			if (node instanceof BaseDefinitionMetaTagNode)
				((BaseDefinitionMetaTagNode)node).setICommentRef(fPendingComment);
			fPendingComment = null;
		}
	}

	private void attributeList(List<Attribute> attributes) throws TokenStreamException
	{
		for (;;)
		{
			int type = LA(1);
			if (type == KEY)
			{
				String key = LT(1).getText();
				next();
				Token value = null;
				if (LA(1) == STRING || LA(1) == VALUE)
				{
					value = LT(1);
					next();
				}
				attributes.add(new Attribute(key, value));
			}
			else if (type == STRING || type == VALUE)
			{
				attributes.add(new Attribute(null, LT(1)));
				next();
			}
			else if (type == CLOSE_PAREN)
			{
				next();
				return;
			}
			else if (type == CLOSE_BRACKET || endsTag(type))
			{
				return;
			}
			else
			{
				next();
			}
		}
	}

	/**
	 * Tells if a token of this type ends a tag that has no ']'.
	 */
	private static boolean endsTag(int type)
	{
		return type == OPEN_BRACKET || type == COMMENT || type == Token.EOF_TYPE;
	}

	private void next() throws TokenStreamException
	{
		Token token = LT(1);
		if (token instanceof TokenBase && ((TokenBase)token).getEnd() != -1)
			fLastEnd = ((TokenBase)token).getEnd();
		consume();
	}

	/**
	 * Builds the node for a tag: the class depends on the tag name.
	 */
	private MetaTagNode buildTag(String tagName, List<Attribute> attributes)
	{
		BasicMetaTagNode basic = new BasicMetaTagNode(tagName);
		List<Token> keylessValues = new ArrayList<Token>(2);
		for (Attribute attribute : attributes)
		{
			if (attribute.fKey == null)
			{
				keylessValues.add(attribute.fValue);
				if (keylessValues.size() == 1)
					basic.addToMap(IMetaTag.SINGLE_VALUE, attribute.fValue.getText());
			}
			else
			{
				basic.addToMap(attribute.fKey, attribute.fValue != null ? attribute.fValue.getText() : ""); //$NON-NLS-1$
			}
		}

		MetaTagNode node;
		if (IMetaAttributeConstants.ATTRIBUTE_EVENT.equals(tagName))
		{
			node = new EventTagNode(getNameNode(attributes),
					getValueNode(attributes, IMetaAttributeConstants.NAME_TYPE));
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_EFFECT.equals(tagName))
		{
			node = new EffectTagNode(getNameNode(attributes),
					getValueNode(attributes, IMetaAttributeConstants.NAME_EVENT));
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_STYLE.equals(tagName))
		{
			StyleTagNode style = new StyleTagNode(getNameNode(attributes),
					getValueNode(attributes, IMetaAttributeConstants.NAME_TYPE));
			style.setArrayType(getValueNode(attributes, IMetaAttributeConstants.NAME_ARRAY_TYPE));
			node = style;
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_DEFAULTPROPERTY.equals(tagName))
		{
			DefaultPropertyTagNode defaultProperty = new DefaultPropertyTagNode();
			IdentifierNode property = getValueNode(attributes, IMetaTag.SINGLE_VALUE);
			if (property != null)
				defaultProperty.setPropertyName(property);
			node = defaultProperty;
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_HOST_COMPONENT.equals(tagName)
				|| IMetaAttributeConstants.ATTRIBUTE_ARRAY_ELEMENT_TYPE.equals(tagName)
				|| IMetaAttributeConstants.ATTRIBUTE_INSTANCE_TYPE.equals(tagName))
		{
			node = typed(new TypedTagNode(basic), getValueNode(attributes, IMetaTag.SINGLE_VALUE));
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_ACCESSIBILITY_CLASS.equals(tagName))
		{
			node = typed(new AccessibilityTagNode(basic),
					getValueNode(attributes, IMetaAttributeConstants.NAME_IMPLEMENTATION));
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_ALTERNATIVE.equals(tagName))
		{
			node = typed(new AlternativeTagNode(basic),
					getValueNode(attributes, IMetaAttributeConstants.NAME_REPLACEMENT));
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_SKIN_CLASS.equals(tagName))
		{
			IdentifierNode type = getValueNode(attributes, IMetaAttributeConstants.NAME_TYPE);
			node = typed(new SkinClassTagNode(basic),
					type != null ? type : getValueNode(attributes, IMetaTag.SINGLE_VALUE));
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_INSPECTABLE.equals(tagName))
		{
			node = typed(new InspectableTagNode(basic),
					getValueNode(attributes, IMetaAttributeConstants.NAME_TYPE));
		}
		else if (IMetaAttributeConstants.ATTRIBUTE_BINDABLE.equals(tagName)
				|| IMetaAttributeConstants.ATTRIBUTE_CHANGE_EVENT.equals(tagName)
				|| IMetaAttributeConstants.ATTRIBUTE_NON_COMMITTING_CHANGE_EVENT.equals(tagName))
		{
			EventTriggerTagNode trigger = new EventTriggerTagNode(basic);
			IdentifierNode event = getValueNode(attributes, IMetaAttributeConstants.NAME_EVENT);
			trigger.setEventName(event != null ? event : getValueNode(attributes, IMetaTag.SINGLE_VALUE));
			node = trigger;
		}
		else if (keylessValues.size() >= 2)
		{
			MultiValueMetaTagNode multiValue = new MultiValueMetaTagNode(basic);
			for (Token value : keylessValues)
				multiValue.addValue(value.getText());
			node = multiValue;
		}
		else
		{
			return basic;
		}

		// Keep every attribute, also those the node class does not model.
		String[] keys = basic.getAttributes();
		for (int i = 0; i < keys.length; i++)
			node.addToMap(keys[i], basic.getValue(keys[i]));
		return node;
	}

	private static MetaTagNode typed(TypedTagNode node, IdentifierNode type)
	{
		if (type != null)
			node.setTypeName(type);
		return node;
	}

	/**
	 * Returns the node of the <code>name</code> attribute's value, else of the first value
	 * written without a name, else null.
	 */
	private static IdentifierNode getNameNode(List<Attribute> attributes)
	{
		IdentifierNode name = getValueNode(attributes, IMetaAttributeConstants.NAME_NAME);
		return name != null ? name : getValueNode(attributes, IMetaTag.SINGLE_VALUE);
	}

	/**
	 * Returns a node for the value of the given attribute ({@link IMetaTag#SINGLE_VALUE}: the
	 * first value written without a name), spanning the value's text; null if there is none.
	 */
	private static IdentifierNode getValueNode(List<Attribute> attributes, String key)
	{
		boolean single = IMetaTag.SINGLE_VALUE.equals(key);
		for (Attribute attribute : attributes)
		{
			if (single ? attribute.fKey == null : key.equals(attribute.fKey))
			{
				if (attribute.fValue == null)
					return null;
				return new IdentifierNode(attribute.fValue.getText(), attribute.fValue);
			}
		}
		return null;
	}
}
