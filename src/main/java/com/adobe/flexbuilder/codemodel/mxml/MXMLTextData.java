package com.adobe.flexbuilder.codemodel.mxml;

/**
 * A text unit of an MXML document: character data, a CDATA section or the content of a
 * private tag.
 */
public class MXMLTextData extends MXMLUnitData
{
	/**
	 * The kinds of text.
	 */
	public enum TextType
	{
		/** A CDATA section. */
		CDATA,
		/** The raw content of a private tag. */
		MXML_BLOB,
		/** Plain character data. */
		OTHER
	}

	private String fContents;
	private int fContentsStart;
	private TextType fTextType;

	/**
	 * Constructor.
	 * 
	 * @param start the offset of the unit's first character
	 * @param end the offset after the unit's last character
	 * @param contents the text without markers
	 * @param contentsStart the offset of the text's first character
	 * @param type the kind of text
	 */
	MXMLTextData(int start, int end, String contents, int contentsStart, TextType type)
	{
		super(start, end);
		fContents = contents;
		fContentsStart = contentsStart;
		fTextType = type;
	}

	/**
	 * Gets the text; for a CDATA section, the text between its markers.
	 */
	public String getContents()
	{
		return fContents;
	}

	/**
	 * Gets the offset of the first character of the contents.
	 */
	public int getContentsStart()
	{
		return fContentsStart;
	}

	/**
	 * Gets the kind of text.
	 */
	public TextType getTextType()
	{
		return fTextType;
	}

	@Override
	public boolean isText()
	{
		return true;
	}

	@Override
	public void adjustOffsets(int delta)
	{
		super.adjustOffsets(delta);
		fContentsStart += delta;
	}

	/** Infrastructure override. */
	public String getAdaptableName()
	{
		return "text"; //$NON-NLS-1$
	}

	@Override
	public String[] getAdaptableAttributes()
	{
		return new String[] {"start", "end", "parent", "type", "contents"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	@Override
	public String getAdaptableAttribute(String name)
	{
		if ("type".equals(name)) //$NON-NLS-1$
			return fTextType.toString();
		if ("contents".equals(name)) //$NON-NLS-1$
			return fContents;
		return super.getAdaptableAttribute(name);
	}
}
