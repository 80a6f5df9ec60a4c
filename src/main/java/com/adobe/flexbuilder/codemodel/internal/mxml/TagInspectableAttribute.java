package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IInspectableTag;
import com.adobe.flexbuilder.codemodel.indices.ITagInspectableAttribute;

/**
 * TagInspectableAttribute Attribute for a MXML tag
 * 
 * 
 */
public class TagInspectableAttribute extends TagAttribute implements ITagInspectableAttribute
{

	// store local values of Inspectable and InspectableTag
	private IVariable fInspectable;
	private IInspectableTag fInspectableTag;

	public TagInspectableAttribute(IVariable inspectable, IInspectableTag inspectableAttribute)
	{
		super(inspectable.getName(), null);
		fInspectable = inspectable;
		fInspectableTag = inspectableAttribute;
	}

	@Override
    public String[] getDefaultValues()
	{
		/*
		 * Return the values allowed by the [Inspectable] tag. If there are none and the variable is of
		 * type Boolean, return true,false.
		 */

		String[] allowedValues = new String[0];
		if (fInspectableTag != null)
		{
			allowedValues = fInspectableTag.getAllowedValues();
		}

		if (allowedValues.length == 0 && fInspectable.getVariableType() == IASLanguageConstants.Boolean)
		{
			allowedValues = new String[]
			{
					IASKeywordConstants.TRUE, IASKeywordConstants.FALSE
			};
		}

		return allowedValues;

	}

	public IVariable getInspectable()
	{
		return fInspectable;
	}

	public IInspectableTag getInspectableTag()
	{
		return fInspectableTag;
	}

}
