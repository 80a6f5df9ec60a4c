package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

/**
 * An attribute of an MXML tag: its name (with prefix), the state it applies to
 * (<code>label.over</code>) and its value.
 */
public class MXMLTagAttributeData implements IAdaptableNode
{
	private String fName;
	private int fNameStart;
	private String fStateName = ""; //$NON-NLS-1$
	private int fStateStart = -1;
	private String fValue = ""; //$NON-NLS-1$
	private int fValueTokenStart = -1;
	private int fValueLine = -1;
	private int fEnd;

	/**
	 * Constructor.
	 * 
	 * @param name the name token as written, e.g. <code>label.over</code>
	 * @param splitState true to split a state name off at the first dot
	 */
	MXMLTagAttributeData(MXMLToken name, boolean splitState)
	{
		fName = name.getText();
		fNameStart = name.getStart();
		int dot = splitState ? fName.indexOf('.') : -1;
		if (dot >= 0)
		{
			fStateName = fName.substring(dot + 1);
			fStateStart = fNameStart + dot + 1;
			fName = fName.substring(0, dot);
		}
		fEnd = name.getEnd();
	}

	/**
	 * Records the "=" of the attribute.
	 */
	void setEquals(MXMLToken equals)
	{
		fEnd = equals.getEnd();
	}

	/**
	 * Records the value of the attribute, quotes included.
	 */
	void setValue(MXMLToken value)
	{
		fValue = value.getText();
		fValueTokenStart = value.getStart();
		fValueLine = value.getLine();
		fEnd = value.getEnd();
	}

	/**
	 * Gets the name as written, prefix included, state excluded.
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
	 * Gets the state name, "" when there is none.
	 */
	public String getStateName()
	{
		return fStateName;
	}

	/**
	 * Gets the offset of the state name, -1 when there is none.
	 */
	public int getStateStart()
	{
		return fStateStart;
	}

	/**
	 * Gets the offset after the state name, -1 when there is none.
	 */
	public int getStateEnd()
	{
		return fStateStart < 0 ? -1 : fStateStart + fStateName.length();
	}

	/**
	 * Gets the value as written, quotes included; "" when there is no value.
	 */
	public String getValue()
	{
		return fValue;
	}

	/**
	 * Gets the value without its quotes, or null when there is no value.
	 */
	public String getRawValue()
	{
		if (fValueTokenStart < 0)
			return null;
		if (fValue.length() == 0)
			return fValue;
		char quote = fValue.charAt(0);
		if (quote != '"' && quote != '\'')
			return fValue;
		if (fValue.length() >= 2 && fValue.charAt(fValue.length() - 1) == quote)
			return fValue.substring(1, fValue.length() - 1);
		return fValue.substring(1);
	}

	/**
	 * Gets the offset of the value's first character after the opening quote, -1 when
	 * there is no value.
	 */
	public int getValueStart()
	{
		if (fValueTokenStart < 0)
			return -1;
		char first = fValue.length() > 0 ? fValue.charAt(0) : ' ';
		return first == '"' || first == '\'' ? fValueTokenStart + 1 : fValueTokenStart;
	}

	/**
	 * Gets the offset after the value's last character before the closing quote, -1 when
	 * there is no value.
	 */
	public int getValueEnd()
	{
		if (fValueTokenStart < 0)
			return -1;
		return getValueStart() + getRawValue().length();
	}

	/**
	 * Gets a new token holding the value without quotes, or null when there is no value.
	 */
	public MXMLToken getRawValueToken()
	{
		if (fValueTokenStart < 0)
			return null;
		return new MXMLToken(MXMLTokenTypes.TOKEN_STRING, getValueStart(), getValueEnd(), fValueLine,
				getRawValue());
	}

	/**
	 * Gets the offset after the attribute: after its value, its "=" or its name.
	 */
	public int getEnd()
	{
		return fEnd;
	}

	/**
	 * Tells whether the offset is within or at the edges of the name.
	 */
	public boolean isInsideName(int offset)
	{
		return offset >= getNameStart() && offset <= getNameEnd();
	}

	/**
	 * Tells whether the offset is within or at the edges of the unquoted value.
	 */
	public boolean isInsideValue(int offset)
	{
		return fValueTokenStart >= 0 && offset >= getValueStart() && offset <= getValueEnd();
	}

	/**
	 * Tells whether the offset is within or at the edges of the state name.
	 */
	public boolean isInsideStateName(int offset)
	{
		return fStateStart >= 0 && offset >= getStateStart() && offset <= getStateEnd();
	}

	/**
	 * Moves every offset of the attribute.
	 */
	void adjustOffsets(int delta)
	{
		fNameStart += delta;
		if (fStateStart >= 0)
			fStateStart += delta;
		if (fValueTokenStart >= 0)
			fValueTokenStart += delta;
		fEnd += delta;
	}

	/** Infrastructure override. */
	public String getAdaptableName()
	{
		return "attribute"; //$NON-NLS-1$
	}

	/** Infrastructure override. */
	public IAdaptableNode[] getAdaptableChildren()
	{
		return null;
	}

	/** Infrastructure override. */
	public String[] getAdaptableAttributes()
	{
		return new String[] {"name", "state", "value", "start", "end"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** Infrastructure override. */
	public String getAdaptableAttribute(String name)
	{
		if ("name".equals(name)) //$NON-NLS-1$
			return fName;
		if ("state".equals(name)) //$NON-NLS-1$
			return fStateName;
		if ("value".equals(name)) //$NON-NLS-1$
			return fValue;
		if ("start".equals(name)) //$NON-NLS-1$
			return String.valueOf(fNameStart);
		if ("end".equals(name)) //$NON-NLS-1$
			return String.valueOf(fEnd);
		return ""; //$NON-NLS-1$
	}
}
