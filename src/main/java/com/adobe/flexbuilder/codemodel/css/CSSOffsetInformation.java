/*
 * Resolves one character offset in a stylesheet to the CSS structures around it: the enclosing
 * media rule, rule set and declaration, and the nearest token. The init method runs every lookup
 * once at construction, narrowing from rule set to declaration to token. The getters then return
 * these cached results. The IAdaptableNode methods expose the offset, description, selector,
 * property name and token text as named string attributes, and they list only those whose
 * structure was found.
 */
package com.adobe.flexbuilder.codemodel.css;

import com.adobe.flexbuilder.codemodel.internal.css.CSSData;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;

public class CSSOffsetInformation implements IAdaptableNode
{
	
	protected ICSSData fData;
	protected int fOffset;
	protected ICSSRuleSetData fRuleSet;
	protected ICSSDeclarationData fDeclaration;
	protected ICSSToken fClosestToken;
	protected String fDescription;
	protected ICSSMediaData fMediaRule;
	
	public static ICSSData getCSSData(String text, int offset)
	{
		return new CSSData(text, offset);
	}
	
	public static ICSSData getCSSData(IPath path)
	{
		return new CSSData(path.toOSString());
	}
	
	public CSSOffsetInformation(int offset, ICSSData data)
	{
		init(offset, "", data);
	}
	
	public CSSOffsetInformation(int offset, String description, ICSSData data)
	{
		init(offset, description, data);
	}
	
	protected void init(int offset, String description, ICSSData data)
	{
		fOffset = offset;
		fDescription = description;
		fData = data;
		fRuleSet = fData.findRuleSetContainingOffset(offset);
		fMediaRule = fData.findMediaRuleContainingOffset(offset);
		
		// When the offset is inside a media rule, a rule set found for it is kept only if the
		// offset lies between the rule set's start and end, inclusive. Otherwise the rule set is
		// dropped, and the media rule supplies the token below.
		if ((fMediaRule != null) && (fRuleSet != null))
		{
			if (offset < fRuleSet.getStart() || offset > fRuleSet.getEnd())
			{
				fRuleSet = null;
			}
		}
		
		fDeclaration = fRuleSet != null ? fRuleSet.findDeclarationContainingOffset(offset) : null;
		fClosestToken = fDeclaration != null ? fDeclaration.findClosestTokenToOffset(offset) : null;
		
		// Without a rule set, the closest token comes from the media rule, which replaces the null
		// left by the declaration step.
		if (fRuleSet == null && fMediaRule != null)
		{
			fClosestToken = fMediaRule.findClosestTokenToOffset(offset);
		}
	}
	
	public ICSSMediaData getMediaRule()
	{
		return fMediaRule;
	}
	
	public ICSSRuleSetData getRuleSet()
	{
		return fRuleSet;
	}
	
	public ICSSDeclarationData getDeclaration()
	{
		return fDeclaration;
	}
	
	public ICSSToken getClosestToken()
	{
		return fClosestToken;
	}

	@Override
	public IAdaptableNode[] getAdaptableChildren() 
	{
		return null;
	}

	@Override
	public String getAdaptableName() 
	{
		return new String("item");
	}

	/**
	 * Unknown names yield null, and so do known names whose structure was not found.
	 */
	@Override
	public String getAdaptableAttribute(String attrName) 
	{
		if (attrName.equals("offset"))
		{
			return String.valueOf(fOffset);
		}
		else if (attrName.equals("description"))
		{
			return fDescription;
		}
		else if (attrName.equals("selector"))
		{
			return fRuleSet != null ? fRuleSet.getSelector() : null;
		}
		else if (attrName.equals("propertyName"))
		{
			return fDeclaration != null ? fDeclaration.getName() : null;
		}
		else if (attrName.equals("token"))
		{
			return fClosestToken != null ? fClosestToken.getText() : null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * The first two names are always listed; the others appear only when their field is non-null,
	 * matching what getAdaptableAttribute can return.
	 */
	@Override
	public String[] getAdaptableAttributes() 
	{
		ArrayList<String> names = new ArrayList<String>();
		names.add("offset");
		names.add("description");
		if (fRuleSet != null)
		{
			names.add("selector");
		}
		if (fDeclaration != null)
		{
			names.add("propertyName");
		}
		if (fClosestToken != null)
		{
			names.add("token");
		}
		
		return names.toArray(new String[0]);
	}

}
