package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.internal.parsing.TokenBase;
import com.adobe.flexbuilder.codemodel.scanner.IMXMLToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A token of an MXML document. Its type is one of the MXMLTokenTypes.
 */
public class MXMLToken extends TokenBase implements IMXMLToken
{
	/**
	 * Constructor.
	 */
	public MXMLToken(int type, int start, int end, int line, String text)
	{
		super(type, start, end, line, text);
	}

	/**
	 * Copy constructor.
	 */
	public MXMLToken(MXMLToken token)
	{
		super(token);
	}

	/**
	 * Tells whether this token starts an open or a close tag.
	 */
	public boolean isTagStart()
	{
		return isTagStart(getType());
	}

	/**
	 * Tells whether a token type starts an open or a close tag.
	 */
	public static boolean isTagStart(int type)
	{
		return type == MXMLTokenTypes.TOKEN_OPEN_TAG_START || type == MXMLTokenTypes.TOKEN_CLOSE_TAG_START;
	}

	@Override
	public MXMLTokenKind getTokenKind()
	{
		switch (getType())
		{
			case MXMLTokenTypes.TOKEN_OPEN_TAG_START:
				return MXMLTokenKind.TAG_OPEN_START;
			case MXMLTokenTypes.TOKEN_CLOSE_TAG_START:
				return MXMLTokenKind.TAG_CLOSE_START;
			case MXMLTokenTypes.TOKEN_TAG_END:
				return MXMLTokenKind.TAG_END;
			case MXMLTokenTypes.TOKEN_EMPTY_TAG_END:
				return MXMLTokenKind.EMPTY_TAG_END;
			case MXMLTokenTypes.TOKEN_NAME:
			case MXMLTokenTypes.TOKEN_XMLNS:
				return MXMLTokenKind.NAME;
			case MXMLTokenTypes.TOKEN_EQUALS:
				return MXMLTokenKind.EQUALS;
			case MXMLTokenTypes.TOKEN_STRING:
				return MXMLTokenKind.STRING;
			case MXMLTokenTypes.TOKEN_TEXT:
				return MXMLTokenKind.TEXT;
			case MXMLTokenTypes.HIDDEN_TOKEN_COMMENT:
			case MXMLTokenTypes.HIDDEN_TOKEN_ASDOC_COMMENT:
				return MXMLTokenKind.COMMENT;
			case MXMLTokenTypes.HIDDEN_TOKEN_CDATA:
				return MXMLTokenKind.CDATA;
			case MXMLTokenTypes.TOKEN_STATE_NAME:
				return MXMLTokenKind.STATE_NAME;
			case MXMLTokenTypes.TOKEN_MXML_BLOB:
				return MXMLTokenKind.MXML_BLOB;
		}
		return MXMLTokenKind.UNKNOWN;
	}

	@Override
	public String getAdaptableName()
	{
		String tokStr = getTypeString();
		tokStr = tokStr.replaceFirst("HIDDEN_TOKEN_", ""); //$NON-NLS-1$ //$NON-NLS-2$
		tokStr = tokStr.replaceFirst("TOKEN_", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return tokStr.toLowerCase();
	}

	/**
	 * Gets the name of the MXMLTokenTypes constant of this token's type.
	 */
	public String getTypeString()
	{
		for (Field field : MXMLTokenTypes.class.getFields())
		{
			try
			{
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
						&& field.getInt(null) == getType())
					return field.getName();
			}
			catch (IllegalAccessException e)
			{
				// public constants are always readable
			}
		}
		return "invalid token"; //$NON-NLS-1$
	}
}
