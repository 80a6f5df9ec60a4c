package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXML4FileNode;
import com.adobe.flexbuilder.codemodel.mxml.IMXML4Language;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

/**
 * MXML 2009 (MXML 4.0) extended child tag resolver
 * 
 */
public class MXML4ChildTagResolver extends ChildTagResolver
{

    private boolean fIsDefinition = false;
    private boolean fIsLibrary = false;
    private boolean fIsDesignLayer = false;
    private boolean fIsDefinitionRoot = false;
    private boolean fIsDeclarations = false;
    private Boolean fIsFlex4Container;
    
    /**
     * Ctor.
     * @param provider MXML data provider
     * @param tagName tag name
     * @param tagNameParent parent tag name
     * @param project project
     */
    public MXML4ChildTagResolver(IMXMLDataProvider provider, XMLName tagName, XMLName tagNameParent, IProject project)
    {
        super(provider, tagName, tagNameParent, project);
        //compile in any new language syntax
        fIsDefinition = ((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).resolveDefinition().equals(tagName);
        fIsLibrary = ((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).resolveLibrary().equals(tagName);
        fIsDesignLayer = ((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).resolveDesignLayer().equals(tagName);
        if(fIsDesignLayer)
        {//design layers are treated as application and container tags
            fIsApplication = new Boolean(true);
            fIsFlexContainer = new Boolean(true);
            fIsFlex4Container = new Boolean(true);
        }
        fIsDeclarations = ((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).resolveDeclarations().equals(tagName);
        
        // construct the definition of any library types
        if(fClass == null &&
                provider.getCoreMXMLLanguage().getCoreLanguageURI().compareTo(tagName.getXmlNamespace()) == 0 &&
           !provider.getCoreMXMLLanguage().isCoreDataType(tagName) && !provider.getCoreMXMLLanguage().isLanguageTag(tagName))
        {
            IFileNode node = provider.getIFileNode();
            if(node instanceof MXML4FileNode)
            {
                IClass[] defs = ((MXML4FileNode)node).getLibraryDefinitions();
                for(int i = 0; i < defs.length; ++i)
                {
                    if(defs[i].getName().compareTo(tagName.getName()) == 0)
                    {
                        fClass = defs[i];
                        return;
                    }
                }
            }
        }
    }

    public void setParent(XMLName parent)
    {
        if(((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).resolveDefinition().equals(parent))
            fIsDefinitionRoot = true;
    }
    
    public boolean isValidChildTag(XMLName child, boolean isRoot)
    {
        //design layers can contain other design layers
        if(fIsDesignLayer && ((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).resolveDesignLayer().equals(child))
            return true;
        //Declarations tags can't contain Script, Metadata or Declarations tags
        if(fIsDeclarations)
        {
            if(((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).isLanguageTag(child) &&
               (((IMXML4Language)fProvider.getCoreMXMLLanguage()).resolveScript().equals(child) ||
                ((IMXML4Language)fProvider.getCoreMXMLLanguage()).resolveMetadata().equals(child) ||
                ((IMXML4Language)fProvider.getCoreMXMLLanguage()).resolveDeclarations().equals(child)))
                return false;
            return true;
        }
        //definitions can't contain language tags
        if (fIsDefinition)
            return !((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).isLanguageTag(child);
        //only libraries can have definitions inside them
        if (((IMXML4Language)fProvider.getCoreMXMLLanguage()).resolveDefinition().equals(child) && !fIsLibrary)
            return false;
        if(fIsLibrary && ((IMXML4Language)fProvider.getCoreMXMLLanguage()).resolveLibrary().equals(child))
            return false;
        //the root of a definition can only have Script and Metadata language tags
        if(fIsDefinitionRoot &&
                ((IMXML4Language)getIMXMLDataProvider().getCoreMXMLLanguage()).isLanguageTag(child) &&
                !((IMXML4Language)fProvider.getCoreMXMLLanguage()).resolveScript().equals(child) &&
                !((IMXML4Language)fProvider.getCoreMXMLLanguage()).resolveMetadata().equals(child))
            return false;
        return super.isValidChildTag(child, isRoot);
    }
    
    /**
     * Is the resolved class a visual object
     * @return visual object or not
     */
    public boolean isVisualObject() 
    {
        if (fIsVisualObject == null)
        {
            if (fClass != null)
            {
                fIsVisualObject = new Boolean(fClass.isInstanceOf("mx.core.IVisualElement")); //$NON-NLS-1$
            }
            else
            {
                fIsVisualObject = new Boolean(false);
            }
        }

        return fIsVisualObject;
    }
    
    /**
     * Construct a new resolver.
     * 
     * @param provider MXMLDataprovider
     * @param next XMLName for the next tag
     * @param project Project.
     * @return new Child tag resolver
     */
    protected ChildTagResolver newChildTagResolver(IMXMLDataProvider provider,  XMLName next, IProject project)
    {
        return new MXML4ChildTagResolver(provider, next, null, project);
    }
    
    /**
     * @return true if the attached class is flex container. false otherwise.
     */
    public boolean isFlexContainer() 
    {
        // If we are a Flex 4 container, then only allow the default property to be a layout property 
        if (fIsFlexContainer == null && fClass != null && isFlex4Container())
        {
            findDefaultProperty();

            if (fDefaultProperty != null && !fDefaultProperty.isInstanceOf("spark.components.supportClasses.GroupBase")) //$NON-NLS-1$
            {
                fIsFlexContainer = new Boolean(false);
                return false;
            }
            
            fIsFlexContainer = new Boolean(true);
        }
        
        return super.isFlexContainer();
    }
    
    /**
     * @return true if this is a flex4 container
     */
    protected boolean isFlex4Container() 
    {
        if (fIsFlex4Container == null)
        {
            if (fClass != null)
            {
                fIsFlex4Container = new Boolean(fClass.isInstanceOf("spark.components.supportClasses.GroupBase")); //$NON-NLS-1$
            }
            else
            {
                fIsFlex4Container = new Boolean(false);
            }
        }

        return fIsFlex4Container;
    }
    
    protected boolean isValidChildNamespace(XMLName child)
    {
        //MXML 2009 tags cannot contain MXML 2006 tags
        if(fURI.equals("http://ns.adobe.com/mxml/2009")) //$NON-NLS-1$
            return !child.getXmlNamespace().equals("http://www.adobe.com/2006/mxml"); //$NON-NLS-1$
        return true;
    }
    
    /**
     * @return true if the underlying class is Application, otherwise <code>false</code>.
     */
    public boolean isApplication()
    {
        if (fIsApplication == null)
        {
            if (fClass != null && fClass.isInstanceOf("spark.components.Application")) //$NON-NLS-1$
            {
                fIsApplication = new Boolean(true);
            }
        }
        
        return super.isApplication();
    }

}
