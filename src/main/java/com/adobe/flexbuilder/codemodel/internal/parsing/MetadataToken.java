package com.adobe.flexbuilder.codemodel.internal.parsing;

/**
 * A token of metadata text, as read by {@link MetadataParser}.
 */
public class MetadataToken extends TokenBase
{
	/**
	 * Constructor.
	 */
	public MetadataToken(int type, int start, int end, int line, String text)
	{
		super(type, start, end, line, text);
	}

	/**
	 * Infrastructure override: the kind of token.
	 */
	@Override
	public String getAdaptableName()
	{
		switch (getType())
		{
			case 6:
				return "value"; //$NON-NLS-1$
			case 8:
				return "string"; //$NON-NLS-1$
			case 9:
			case 10:
			case 11:
			case 57:
				return "name"; //$NON-NLS-1$
			case 21:
				return "open_paren"; //$NON-NLS-1$
			case 22:
				return "close_paren"; //$NON-NLS-1$
			case 23:
				return "open_bracket"; //$NON-NLS-1$
			case 24:
				return "close_bracket"; //$NON-NLS-1$
			case 26:
				return "key"; //$NON-NLS-1$
			case 55:
				return "asdoc_comment"; //$NON-NLS-1$
			default:
				return "token"; //$NON-NLS-1$
		}
	}
}
