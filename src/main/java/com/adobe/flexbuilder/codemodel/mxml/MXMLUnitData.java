package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

/**
 * One unit of an MXML document: a tag or a piece of text. Units are kept in document
 * order by their MXMLData; each knows its position there and the position of the open
 * tag that contains it (-1 at the top level).
 */
public abstract class MXMLUnitData implements IAdaptableNode
{
	protected int fStart;
	protected int fEnd;
	protected MXMLData fData;
	protected int fIndex = -1;
	protected int fParentIndex = -1;

	/**
	 * Constructor.
	 * 
	 * @param start the offset of the unit's first character
	 * @param end the offset after the unit's last character
	 */
	protected MXMLUnitData(int start, int end)
	{
		fStart = start;
		fEnd = end;
	}

	/**
	 * Gets the offset of the unit's first character.
	 */
	public int getStart()
	{
		return fStart;
	}

	/**
	 * Gets the offset after the unit's last character.
	 */
	public int getEnd()
	{
		return fEnd;
	}

	/**
	 * Moves every offset held by the unit.
	 */
	public void adjustOffsets(int delta)
	{
		fStart += delta;
		fEnd += delta;
	}

	/**
	 * Tells whether this unit is a tag.
	 */
	public boolean isTag()
	{
		return false;
	}

	/**
	 * Tells whether this unit is an open tag (an empty tag is one too).
	 */
	public boolean isOpenTag()
	{
		return false;
	}

	/**
	 * Tells whether this unit is a close tag.
	 */
	public boolean isCloseTag()
	{
		return false;
	}

	/**
	 * Tells whether this unit is text.
	 */
	public boolean isText()
	{
		return false;
	}

	/**
	 * Sets the document owning this unit and the unit's index in it.
	 */
	public void setLocation(MXMLData data, int index)
	{
		fData = data;
		fIndex = index;
	}

	/**
	 * Gets the unit's index in its document.
	 */
	public int getIndex()
	{
		return fIndex;
	}

	/**
	 * Gets the document owning this unit.
	 */
	public MXMLData getMXMLData()
	{
		return fData;
	}

	/**
	 * Sets the index of the open tag containing this unit, -1 at the top level.
	 */
	public void setParentUnitDataIndex(int index)
	{
		fParentIndex = index;
	}

	/**
	 * Gets the index of the open tag containing this unit, -1 at the top level.
	 */
	public int getParentUnitDataIndex()
	{
		return fParentIndex;
	}

	/**
	 * Gets the unit containing this unit, or null at the top level.
	 */
	public MXMLUnitData getParentUnitData()
	{
		if (fData == null)
			return null;
		return fData.getUnit(fParentIndex);
	}

	/**
	 * Gets the tag whose content holds the offset: the parent tag of this unit, or
	 * null at the top level.
	 */
	public MXMLTagData getContainingTag(int offset)
	{
		MXMLUnitData parent = getParentUnitData();
		return parent instanceof MXMLTagData ? (MXMLTagData) parent : null;
	}

	/** Infrastructure override. */
	public IAdaptableNode[] getAdaptableChildren()
	{
		return null;
	}

	/** Infrastructure override. */
	public String[] getAdaptableAttributes()
	{
		return new String[] {"start", "end", "parent"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Infrastructure override. */
	public String getAdaptableAttribute(String name)
	{
		if ("start".equals(name)) //$NON-NLS-1$
			return String.valueOf(fStart);
		if ("end".equals(name)) //$NON-NLS-1$
			return String.valueOf(fEnd);
		if ("parent".equals(name)) //$NON-NLS-1$
			return String.valueOf(fParentIndex);
		return ""; //$NON-NLS-1$
	}
}
