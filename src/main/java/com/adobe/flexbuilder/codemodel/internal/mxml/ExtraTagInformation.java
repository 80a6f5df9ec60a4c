package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.indices.ITagAdapter;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Implementation of custom tag information
 * 
 */
public class ExtraTagInformation implements ITagInformation
{
	/**
	 * The scope of this information
	 */
	protected XMLName fTagName;
	
	/**
	 * The attributes of this item, can be in the context of a specific language or not.
	 */
	protected HashSet<ITagAttribute> fAttributes;
	
	/**
	 * Child tags of this item
	 */
	protected HashSet<ITagInformation> fExtraChildTags;
	
	/**
	 * If this item represents an ActionScript builtin
	 */
	protected boolean fIsActionScriptBuiltin = false;
	/**
	 * If this item represents a builtin from the Flex framework.
	 */
	private boolean fIsFlexBuiltin = false;
	
	/**
	 * Constructor
	 * 
	 * @param tagName The tag scope this info represents
	 */
	public ExtraTagInformation(XMLName tagName)
	{
		fTagName = tagName;
		fAttributes = new HashSet<ITagAttribute>();
		fExtraChildTags = new HashSet<ITagInformation>();
	}
	
	/**
	 * Copy constructor.  Copies the attribute and child tag sets into new sets.
	 * 
	 * @param copy
	 */
	public ExtraTagInformation(ExtraTagInformation copy)
	{
		fTagName = copy.fTagName;
		fAttributes = new HashSet<ITagAttribute>();
		fAttributes.addAll(copy.fAttributes);
		fExtraChildTags = new HashSet<ITagInformation>();
		fExtraChildTags.addAll(copy.fExtraChildTags);
		fIsFlexBuiltin = copy.fIsFlexBuiltin;
		fIsActionScriptBuiltin = copy.fIsActionScriptBuiltin;
	}
	
	/**
	 * Merges the object contents of left with right giving preference to right
	 * @param left
	 * @param right
	 * @return
	 */
	public static ExtraTagInformation merge(ExtraTagInformation left, ExtraTagInformation right)
	{
		ExtraTagInformation returnInfo = 
			new ExtraTagInformation(left.getName());

		if (left.fAttributes != null)
		{
			Iterator<ITagAttribute> leftAttrIt = left.fAttributes.iterator();
			while (leftAttrIt.hasNext())
			{
				returnInfo.addAttribute(leftAttrIt.next());
			}
		}

		if (right.fAttributes != null)
		{
			Iterator<ITagAttribute> rightAttrIt = right.fAttributes.iterator();
			while (rightAttrIt.hasNext())
			{
				returnInfo.addAttribute(rightAttrIt.next());
			}
		}
		
		if (left.fExtraChildTags != null)
		{
			Iterator<ITagInformation> leftTagIt = left.fExtraChildTags.iterator();
			while (leftTagIt.hasNext())
			{
				returnInfo.addChildTag(leftTagIt.next());
			}
		}
		
		if (right.fExtraChildTags != null)
		{
			Iterator<ITagInformation> rightTagIt = right.fExtraChildTags.iterator();
			while (rightTagIt.hasNext())
			{
				returnInfo.addChildTag(rightTagIt.next());
			}
		}
	
		// use the settings for the right object
		returnInfo.fIsActionScriptBuiltin = right.fIsActionScriptBuiltin;
		returnInfo.fIsFlexBuiltin = right.fIsFlexBuiltin;
		
		return returnInfo;
	}
	
	/**
	 * Adds an attribute to this tag information object.
	 * 
	 * @param tagAttribute
	 */
	public void addAttribute(ITagAttribute tagAttribute)
	{
		fAttributes.add(tagAttribute);
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getClassForTag()
	 */
	public IClass getClassForTag()
	{
		// Does not represent a class
		return null;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getName()
	 */
	public XMLName getName()
	{
		return fTagName;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getTagAttribute(java.lang.String)
	 */
	public ITagAttribute getTagAttribute(String name)
	{
		return getTagAttribute(name, false, true);
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getTagAttribute(java.lang.String, boolean, boolean)
	 */
	public ITagAttribute getTagAttribute(String name, boolean forFileLanguage,
											boolean getCompilerAttributes)
	{
		// forFileLanguage is not used here
		Iterator<ITagAttribute> attrIt = fAttributes.iterator();
		while (attrIt.hasNext())
		{
			ITagAttribute current = attrIt.next();
			if (current.getName().equals(name))
			{
				if (current instanceof CompilerTagAttribute)
				{
					if (getCompilerAttributes)
						return current;
					else
						return null;
				}
				else 
					return current;
			}
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getTagAttributes()
	 */
	public ITagAttribute[] getTagAttributes()
	{
		return fAttributes.toArray(new ITagAttribute[0]);
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getTagAttributes(boolean)
	 */
	public ITagAttribute[] getTagAttributes(boolean includeExtraBase)
	{
		return getTagAttributes();
	}
	
	/**
	 * Adds a child element to this tag information
	 * @param child
	 */
	public void addChildTag(ITagInformation child)
	{
		fExtraChildTags.add(child);
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getChildTags()
	 */
	public ITagAdapter[] getChildTags()
	{
		return fExtraChildTags.toArray(new ITagAdapter[0]);
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#getTagName(java.lang.String)
	 */
	public String getTagName(String prefix)
	{
		String myPrefix = prefix;
		if(myPrefix != null && myPrefix.length() > 0)
		{
			int index = myPrefix.indexOf(':');
			if(index != -1)
			{
				myPrefix = myPrefix.substring(0, index);
			}
			
			StringBuilder sb = new StringBuilder(myPrefix);
			sb.append(":");
			sb.append(fTagName.getName());
			return sb.toString();
		}
		
		return fTagName.getName();
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#isActionScriptBuiltin()
	 */
	public boolean isActionScriptBuiltin()
	{
		return fIsActionScriptBuiltin;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#setIsActionScriptBuiltin(boolean)
	 */
	public void setIsActionScriptBuiltin(boolean isBuiltin)
	{
		fIsActionScriptBuiltin = isBuiltin;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#isFlexBuiltin()
	 */
	public boolean isFlexBuiltin()
	{
		return fIsFlexBuiltin;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.indices.ITagInformation#setIsFlexBuiltin(boolean)
	 */
	public void setIsFlexBuiltin(boolean isBuiltin)
	{
		fIsFlexBuiltin = isBuiltin;
	}
}
