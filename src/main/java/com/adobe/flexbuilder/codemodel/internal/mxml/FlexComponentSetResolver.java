package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;

import java.util.HashMap;

public class FlexComponentSetResolver
{
    private static FlexComponentSetResolver fResolver = null;
    
    public static FlexComponentSetResolver getResolver()
    {
        if (fResolver == null)
            fResolver = new FlexComponentSetResolver();
        
        return fResolver;
    }
    
    
    //Private members
    private HashMap<String, IFlexComponentSet> fStores;
    
    //Constructor
    private FlexComponentSetResolver()
    {
        fStores = new HashMap<String, IFlexComponentSet>(3);
        
    }
    
    /**
     * Add internal Information store interface.
     * 
     * @param set - The IFlexComponentSet to add
     */
    public void addInformationStore(IFlexComponentSet set)
    {
        fStores.put(set.getComponentURI(), set);
    }
    
  
    /**
     * Get a tag's information from the store registered for its namespace
     * 
     * @param parent - The parent ITagInformation. Nullable
     * @param tagName - The tag name to search
     * @param contextTag - The context
     * @param provider - The MXML provider
     * @return The matching tag information
     * @see ITagInformation
     */
    public ITagInformation  getTagInformation(ITagInformation parent,
                                              XMLName tagName,
                                              XMLName contextTag,
                                              IMXMLDataProvider provider)
    {
        
        //First search by tagname
        IFlexComponentSet informationStore = fStores.get(tagName.getXmlNamespace());
        
        //If we're in luck
        if (informationStore != null)
            return informationStore.getTagInformation(parent,tagName,contextTag, provider);
        
        //In case we have a context tag
        if (contextTag != null)
        {
            IFlexComponentSet componentSet = fStores.get(contextTag.getXmlNamespace());
            if (componentSet != null)
            {
                return componentSet.getTagInformation(parent,tagName,contextTag,provider);
            }
            
        }
        
        //This is out of our namespace
        return null;
    }
    
  
}
