package com.adobe.flexbuilder.codemodel.internal.parsing;

/**
 * A token of an ASDoc comment: a tag such as "@param" (type 20, ASTokenTypes.TOKEN_ASDOC_TAG) or
 * the text of the description or of a tag (type 21, ASTokenTypes.TOKEN_ASDOC_TEXT).
 */
public class ASDocToken extends TokenBase
{
	/**
	 * Constructor.
	 */
	public ASDocToken(int type, int start, int end, int line, String text)
	{
		super(type, start, end, line, text);
	}

	@Override
	public String getAdaptableName()
	{
		switch (getType())
		{
			case ASTokenTypes.TOKEN_ASDOC_TAG:
				return "asdoc_tag";

			case ASTokenTypes.TOKEN_ASDOC_TEXT:
				return "asdoc_text";
		}

		return "invalid token";
	}
}
