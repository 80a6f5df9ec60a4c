package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IDefaultPropertyTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagStyleAttribute;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver;
import com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 * 
 * Implementation of a child tag resolver.
 * 
 */
public class ChildTagResolver implements IMXMLChildTagResolver
{

	/* Protected */
	protected IProject fProject;
	protected IClass fClass;
	protected IType fDefaultProperty;
	protected Boolean fIsFlexContainer;
	protected Boolean fIsVisualObject;
	protected Boolean fIsRadioGroup;
	protected Boolean fIsApplication;
	protected boolean fIsComponent = false;
	protected IMXMLDataProvider fProvider;
	protected ASDefinitionCache fCache;
	protected String fURI;
	protected boolean fParentIsComponent = false;

	/**
	 * Constructor
	 * 
	 * @param prov The document DataProvider.
	 * @param tagnName The XML name for the tag this represents
	 * @param parentName The XML name for the parent tag
	 * @param project The IProject
	 */
	public ChildTagResolver(IMXMLDataProvider prov, XMLName tagnName, XMLName parentName, IProject project)
	{
		ITagInformationIndex taginfo = (ITagInformationIndex)
			project.getIndex("tagInfo");

		fProject = project;
		fProvider = prov;
		fCache = new ASDefinitionCache();
		fURI  = tagnName.getXmlNamespace();
		
		ITagInformation tagInfo = taginfo.getTagInformation(tagnName, fProvider);
		XMLName componentTag = prov.getCoreMXMLLanguage().resolveComponent();
		if (tagInfo != null)
		{
			fClass = tagInfo.getClassForTag();
			// handle the situation where a generic mx:* tag references mx:Component
			if (fClass == null && componentTag.equals(tagInfo.getName()))
				fIsComponent = true;
		}
		
		if ((parentName != null) && componentTag.equals(parentName))
		{
			// the parent tag is an <mx:Component>
			fParentIsComponent = true;
		}
	}

	/**
	 * Creates a new ChildTagResolver.  Derived classes should override this method to
	 * allow language specific handling of isValidChildTag().
	 * @param prov
	 * @param tagnName
	 * @param project
	 * @return The new tag resolver
	 */
	protected ChildTagResolver newChildTagResolver(IMXMLDataProvider prov,
			XMLName tagnName, IProject project)
	{
		return new ChildTagResolver(prov, tagnName, null, project);
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#getIProject()
	 */
	public IProject getIProject()
	{
		return fProject;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#getIMXMLDataProvider()
	 */
	public IMXMLDataProvider getIMXMLDataProvider()
	{
		return fProvider;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isFlexContainer()
	 */
	public boolean isFlexContainer()
	{
		if (fIsFlexContainer == null)
		{
			if (fClass != null)
			{
				fIsFlexContainer = new Boolean(fClass.isInstanceOf("mx.core.IContainer") ||
					fClass.isInstanceOf("mx.core.Repeater"));
			}
			else
				fIsFlexContainer = new Boolean(false);
		}
		
		return fIsFlexContainer;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isVisualObject()
	 */
	public boolean isVisualObject()
	{
		if (fIsVisualObject == null)
		{
			if (fClass != null)
				fIsVisualObject = new Boolean(fClass.isInstanceOf("mx.core.IUIComponent"));
			else
				fIsVisualObject = new Boolean(false);
		}
		
		return fIsVisualObject;
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isApplication()
	 */
	public boolean isApplication()
	{
		if (fIsApplication == null)
		{
			if (fClass != null)
				fIsApplication = new Boolean(fClass.isInstanceOf("mx.core.Application"));
			else
				fIsApplication = new Boolean(false);
		}
		
		return fIsApplication;
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isRadioGroup()
	 */
	public boolean isRadioGroup()
	{
		if (fIsRadioGroup == null)
		{
			if (fClass != null)
				fIsRadioGroup = new Boolean(fClass.isInstanceOf("mx.controls.RadioButtonGroup"));
			else
				fIsRadioGroup = new Boolean(false);
		}
		
		return fIsRadioGroup;
	}
	
	/**
	 * Tests if the current class representing this tag is an asset, i.e. MovieClip and therefore
	 * does not allow children.
	 * @return
	 */
	protected boolean isSkinAsset()
	{
		// check for Assets
		if (fClass != null)
		{
			IClass baseClass = fClass.getBaseClassDefinition(new RecursionGuard());
			if (baseClass != null && baseClass.getQualifiedName().compareTo("flash.display.MovieClip") == 0)
				return true;
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isValidChildTag(com.adobe.flexbuilder.codemodel.common.XMLName, boolean)
	 */
	public boolean isValidChildTag(XMLName tagname, boolean isRootTag)
	{
		if (!isValidChildNamespace(tagname))
			return false;
			
		// See if we're the root tag
		if (isRootTag)
		{
			ChildTagResolver childResolver = newChildTagResolver(fProvider, tagname, fProject);
			
			// check for Assets
			if (childResolver.isSkinAsset())
				return false;
	
			if (fIsComponent)
				return true;
			
			return isValidAsChildOfRoot(tagname);		
		}
		
		IMXMLCoreLanguage mxmlCore = fProvider.getCoreMXMLLanguage();

		// non-root of file: allow any non-language tag contained inside an <mx:Component>.
		if (fIsComponent && !mxmlCore.isLanguageTag(tagname) && !mxmlCore.isCoreDataType(tagname))
			return true;

		// can contain <mx:Script>
		if (fParentIsComponent && mxmlCore.resolveScript().equals(tagname))
			return true;
		
		if (mxmlCore.isLanguageTag(tagname))
			return false;
		
		if (isFlexContainer())
		{
			ChildTagResolver childResolver = newChildTagResolver(fProvider, tagname, fProject);
			// anything that's a visual object or radio group is allowed, except an application
			if ((childResolver.isVisualObject() || childResolver.isRadioGroup()) &&
				!childResolver.isApplication())
				return true;			
		}
		
		// check for AddChild
		if (isAddChild())
		{
			findDefaultProperty();

			// if AddChild
			if (fDefaultProperty != null && fDefaultProperty.isInstanceOf("mx.core.IDeferredInstance"))
			{	
				ChildTagResolver childResolver = newChildTagResolver(fProvider, tagname, fProject);
				return childResolver.isVisualObject();	
			}
		}
		
		else
		{
			findDefaultProperty();

			// see if the default property is a deferred instance
			if (fDefaultProperty != null &&
				fDefaultProperty.isInstanceOf("mx.core.IDeferredInstance"))
			{
				return true;
			}
		}

		// fallthrough condition:
		return false;
	}
	
	/**
	 * Finds the default property for the class, if it has one.
	 */
	protected void findDefaultProperty()
	{
		if (fDefaultProperty == null && fClass != null)
		{
			// find the default property
			IMetaTag[] tags = fClass.getMetaTagsByName("DefaultProperty");
			if (tags.length > 0)
			{
				IDefaultPropertyTag defaultTag = (IDefaultPropertyTag)tags[0];
				IVariable property = defaultTag.resolveProperty(fCache);			
				if (property != null)
					fDefaultProperty = property.resolveVariableType(fCache);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#setParent(com.adobe.flexbuilder.codemodel.common.XMLName)
	 */
	public void setParent(XMLName parent)
	{
	}
	
	/**
	 * Checks if this tag is valid as the first child under a root tag.
	 * @param tagname
	 * @return
	 */
	protected boolean isValidAsChildOfRoot(XMLName tagname)
	{
		IMXMLChildTagResolver childResolver = newChildTagResolver(fProvider, tagname, fProject);	
		// if any of the below are true, it fails
		boolean fail = childResolver.isApplication() || 
			childResolver.isDerivedFrom("mx.states.IOverride") ||
			childResolver.isDerivedFrom("mx.states.Transition") ||
			childResolver.isDerivedFrom("mx.states.State");

		if (fail)
			return false;

		return true;	
	}
	
	/**
	 * Checks if this tag is a valid namespace to be a child.  If the tag is from the version
	 * 1 mxml namespace, 2006, it cannot contain children from the 2009 namespace.
	 * @param tagname
	 * @return
	 */
	protected boolean isValidChildNamespace(XMLName tagname)
	{
		if (fURI.equals("http://www.adobe.com/2006/mxml"))
			return !tagname.getXmlNamespace().equals("http://ns.adobe.com/mxml/2009");
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isDerivedFrom(java.lang.String)
	 */
	public boolean isDerivedFrom(String className)
	{
		if (fClass != null)
			return fClass.isInstanceOf(className);
		return false;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isDerivedFrom(java.lang.String[])
	 */
	public boolean isDerivedFrom(String[] classNames)
	{
		for (int i = 0; i < classNames.length; i++)
		{
			if (isDerivedFrom(classNames[i]))
				return true;
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#isAddChild()
	 */
	public boolean isAddChild()
	{
		if (fClass != null)
			return fClass.isInstanceOf("mx.states.AddChild");

		return false;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLChildTagResolver#attributeIsIFactory(java.lang.String)
	 */
	public boolean attributeIsIFactory(String attributeName)
	{
		if (fClass != null)
		{
			// see if there's a definition for the given attribute on the class
			ASDefinitionFilter filter = new ASDefinitionFilter(
					ASDefinitionFilter.ClassificationValue.VARIABLES, ASDefinitionFilter.SearchScopeValue.ALL_SCOPES,
					ASDefinitionFilter.AccessValue.PUBLIC, fClass);

			IDefinition def = fClass.getMemberByName(attributeName, filter);
			if (def instanceof IVariable)
			{
				// see if it is derived from IFactory
				String variableType = ((IVariable)def).getVariableType();
				if (variableType.equals("mx.core.IFactory") || 
					variableType.equals("IFactory"))
				{
					return true;
				}
			}
			else
			{
				// if the attribute didn't map to a definition, maybe it mapped to a style
				// see if it has an IFactory style
				ITagInformationIndex taginfo = (ITagInformationIndex)
					fProject.getIndex("tagInfo");
			
				XMLName[] classNames = taginfo.getTagsForClass(fClass);
				for (int i = 0; i < classNames.length; i++)
				{
					ITagInformation info = taginfo.getTagInformation(classNames[i], fProvider);
					if (info != null)
					{
						ITagAttribute taginfoAttribute = info.getTagAttribute(attributeName);
						if (taginfoAttribute != null && 
							taginfoAttribute instanceof ITagStyleAttribute)
						{
							IStyleTag styleTag = ((ITagStyleAttribute)taginfoAttribute).
								getStyleTag();
							String typeName = styleTag.getTypeName();
							
							if (typeName != null && typeName.equals("mx.core.IFactory"))
								return true;
							else if (typeName != null && typeName.equals("IFactory"))
								return true;
						}
					}
				}
			}
		}
		
		return false;
	}
}
