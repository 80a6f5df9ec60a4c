package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.common.PrefixMap;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

import java.util.ArrayList;

/**
 * A tag unit of an MXML document: an open tag, an empty tag (an open tag ended by
 * "/&gt;") or a close tag, with its name, state name and attributes.
 */
public class MXMLTagData extends MXMLUnitData
{
	private static final MXMLTagAttributeData[] NO_ATTRIBUTES = new MXMLTagAttributeData[0];

	private String fName;
	private int fNameStart;
	private String fStateName = ""; //$NON-NLS-1$
	private int fStateStart = -1;
	private boolean fOpen;
	private boolean fEmpty = false;
	private boolean fTerminated = false;
	private int fEndTokenStart = -1;
	private MXMLTagAttributeData[] fAttributes = NO_ATTRIBUTES;
	private MXMLToken fCommentToken;

	/**
	 * Constructor.
	 * 
	 * @param tagStart the token <code>&lt;name</code> or <code>&lt;/name</code>
	 * @param splitState true to split a state name off at the first dot of the name
	 */
	MXMLTagData(MXMLToken tagStart, boolean splitState)
	{
		super(tagStart.getStart(), tagStart.getEnd());
		fOpen = !tagStart.getText().startsWith("</"); //$NON-NLS-1$
		int skip = fOpen ? 1 : 2;
		fName = tagStart.getText().length() >= skip ? tagStart.getText().substring(skip) : ""; //$NON-NLS-1$
		fNameStart = tagStart.getStart() + skip;
		int dot = splitState ? fName.indexOf('.') : -1;
		if (dot >= 0)
		{
			fStateName = fName.substring(dot + 1);
			fStateStart = fNameStart + dot + 1;
			fName = fName.substring(0, dot);
		}
	}

	/**
	 * Records the token that ends the tag, "&gt;" or "/&gt;".
	 */
	void setTagEnd(MXMLToken end, boolean empty)
	{
		fTerminated = true;
		fEmpty = empty && fOpen;
		fEndTokenStart = end.getStart();
		fEnd = end.getEnd();
	}

	/**
	 * Extends the tag's range to the given offset.
	 */
	void extendTo(int end)
	{
		fEnd = Math.max(fEnd, end);
	}

	/**
	 * Sets the attributes in source order.
	 */
	void setAttributes(ArrayList<MXMLTagAttributeData> attributes)
	{
		fAttributes = attributes.toArray(NO_ATTRIBUTES);
	}

	/**
	 * Sets the ASDoc comment that precedes the tag.
	 */
	void setCommentToken(MXMLToken comment)
	{
		fCommentToken = comment;
	}

	/**
	 * Gets the name as written, prefix included, state excluded (e.g. <code>s:Button</code>).
	 */
	public String getName()
	{
		return fName;
	}

	/**
	 * Gets the offset of the name.
	 */
	public int getNameStart()
	{
		return fNameStart;
	}

	/**
	 * Gets the offset after the name.
	 */
	public int getNameEnd()
	{
		return fNameStart + fName.length();
	}

	/**
	 * Tells whether the tag name carries a state name.
	 */
	public boolean hasState()
	{
		return fStateStart >= 0;
	}

	/**
	 * Gets the state name of the tag name, "" when there is none.
	 */
	public String getStateName()
	{
		return fStateName;
	}

	/**
	 * Gets the offset of the state name, -1 when there is none.
	 */
	public int getStateNameStart()
	{
		return fStateStart;
	}

	/**
	 * Gets the offset after the state name, -1 when there is none.
	 */
	public int getStateNameEnd()
	{
		return fStateStart < 0 ? -1 : fStateStart + fStateName.length();
	}

	/**
	 * Tells whether the offset is within or at the edges of the state name.
	 */
	public boolean isInsideStateName(int offset)
	{
		return hasState() && offset >= getStateNameStart() && offset <= getStateNameEnd();
	}

	@Override
	public boolean isTag()
	{
		return true;
	}

	@Override
	public boolean isOpenTag()
	{
		return fOpen;
	}

	@Override
	public boolean isCloseTag()
	{
		return !fOpen;
	}

	/**
	 * Tells whether this is an open tag ended by "/&gt;".
	 */
	public boolean isEmptyTag()
	{
		return fEmpty;
	}

	/**
	 * Tells whether the tag ends with "&gt;" or "/&gt;" in the source.
	 */
	boolean isTerminated()
	{
		return fTerminated;
	}

	/**
	 * Tells whether this is the document's root tag: its first top-level open tag.
	 */
	public boolean isDocumentRoot()
	{
		if (!fOpen || fParentIndex != -1)
			return false;
		for (int i = fIndex - 1; i >= 0 && fData != null; i--)
		{
			MXMLUnitData unit = fData.getUnit(i);
			if (unit != null && unit.isOpenTag())
				return false;
		}
		return true;
	}

	/**
	 * Gets the open tag containing this tag, or null at the top level.
	 */
	public MXMLTagData getParentTag()
	{
		MXMLUnitData parent = getParentUnitData();
		return parent instanceof MXMLTagData ? (MXMLTagData) parent : null;
	}

	/**
	 * Gets the next tag in document order, or null.
	 */
	public MXMLTagData getNextTag()
	{
		if (fData == null)
			return null;
		MXMLUnitData[] units = fData.getUnits();
		for (int i = fIndex + 1; i < units.length; i++)
		{
			if (units[i].isTag())
				return (MXMLTagData) units[i];
		}
		return null;
	}

	/**
	 * Gets the end of the tag's content: the start of its close tag for an open tag with
	 * content, else the end of the tag.
	 */
	public int getContentsEnd()
	{
		if (fOpen && !fEmpty && fData != null)
		{
			MXMLUnitData[] units = fData.getUnits();
			for (int i = fIndex + 1; i < units.length; i++)
			{
				MXMLUnitData unit = units[i];
				if (unit.isCloseTag() && unit.getParentUnitDataIndex() == fParentIndex
						&& ((MXMLTagData) unit).getName().equals(fName))
					return unit.getStart();
			}
		}
		return getEnd();
	}

	/**
	 * Gets the ASDoc comment (as a <code>/** ... *&#47;</code> token) before the tag, or null.
	 */
	public MXMLToken getCommentToken()
	{
		return fCommentToken;
	}

	/**
	 * Gets the attributes in source order.
	 */
	public MXMLTagAttributeData[] getAttributeDatas()
	{
		return fAttributes;
	}

	/**
	 * Gets the first attribute with the name, or null.
	 */
	public MXMLTagAttributeData getTagAttributeData(String name)
	{
		for (MXMLTagAttributeData attribute : fAttributes)
		{
			if (attribute.getName().equals(name))
				return attribute;
		}
		return null;
	}

	/**
	 * Tells whether the tag has an attribute with the name.
	 */
	public boolean hasAttribute(String name)
	{
		return getTagAttributeData(name) != null;
	}

	/**
	 * Gets the unquoted value of the attribute with the name, or null.
	 */
	public String getRawAttributeValue(String name)
	{
		MXMLTagAttributeData attribute = getTagAttributeData(name);
		return attribute != null ? attribute.getRawValue() : null;
	}

	/**
	 * Gets a token with the unquoted value of the attribute with the name, or null.
	 */
	public MXMLToken getRawAttributeValueToken(String name)
	{
		MXMLTagAttributeData attribute = getTagAttributeData(name);
		return attribute != null ? attribute.getRawValueToken() : null;
	}

	/**
	 * Gets the attribute whose name, "=" or value holds the offset, or null.
	 */
	public MXMLTagAttributeData findAttributeContainingOffset(int offset)
	{
		for (MXMLTagAttributeData attribute : fAttributes)
		{
			if (offset >= attribute.getNameStart() && offset <= attribute.getEnd())
				return attribute;
		}
		return null;
	}

	/**
	 * Tells whether the offset lies in the attribute list of an open tag: after the name
	 * (and state name) and before the tag's end.
	 */
	public boolean isOffsetInAttributeList(int offset)
	{
		if (!fOpen)
			return false;
		int after = hasState() ? getStateNameEnd() : getNameEnd();
		int before = fTerminated ? fEndTokenStart : getEnd();
		return offset > after && offset <= before;
	}

	/**
	 * Adds the prefixes declared by this tag's xmlns attributes to the map.
	 */
	public void fillInNamespaces(PrefixMap map)
	{
		for (MXMLTagAttributeData attribute : fAttributes)
		{
			String name = attribute.getName();
			String value = attribute.getRawValue();
			if (value == null)
				continue;
			if (name.equals("xmlns")) //$NON-NLS-1$
				map.add("", value); //$NON-NLS-1$
			else if (name.startsWith("xmlns:")) //$NON-NLS-1$
				map.add(name.substring(6), value);
		}
	}

	@Override
	public MXMLTagData getContainingTag(int offset)
	{
		if (fOpen && !fEmpty && offset >= getEnd())
			return this;
		return super.getContainingTag(offset);
	}

	@Override
	public void adjustOffsets(int delta)
	{
		super.adjustOffsets(delta);
		fNameStart += delta;
		if (fStateStart >= 0)
			fStateStart += delta;
		if (fEndTokenStart >= 0)
			fEndTokenStart += delta;
		for (MXMLTagAttributeData attribute : fAttributes)
			attribute.adjustOffsets(delta);
	}

	/** Infrastructure override. */
	public String getAdaptableName()
	{
		if (!fOpen)
			return "closeTag"; //$NON-NLS-1$
		return fEmpty ? "emptyTag" : "openTag"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public IAdaptableNode[] getAdaptableChildren()
	{
		return fAttributes;
	}

	@Override
	public String[] getAdaptableAttributes()
	{
		return new String[] {"name", "state", "start", "end", "parent"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	@Override
	public String getAdaptableAttribute(String name)
	{
		if ("name".equals(name)) //$NON-NLS-1$
			return fName;
		if ("state".equals(name)) //$NON-NLS-1$
			return fStateName;
		return super.getAdaptableAttribute(name);
	}
}
