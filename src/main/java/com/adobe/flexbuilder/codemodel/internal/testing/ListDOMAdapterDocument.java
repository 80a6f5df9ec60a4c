/*
 * Creates a document whose base node is an AdaptableListBaseNode built from a name and an array of
 * IAdaptableNode items, given either as an array or as a List.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import java.util.Iterator;
import java.util.List;

public class ListDOMAdapterDocument extends GenericDOMAdapterDocument 
{
    public ListDOMAdapterDocument(String name, IAdaptableNode[] baseArray) 
    {
        AdaptableListBaseNode baseNode = new AdaptableListBaseNode(name, baseArray);
        
        this.SetBaseNode(baseNode);
    }
    
    public ListDOMAdapterDocument(String name, List list)
    {
        // Copies the list in iteration order into an array of the same size; every element must be
        // an IAdaptableNode or the cast throws ClassCastException.
        IAdaptableNode[] baseArray = new IAdaptableNode[list.size()];
        
        Iterator tokenIterator = list.iterator();
        int index = 0;
        while(tokenIterator.hasNext())
        {
            IAdaptableNode baseToken = (IAdaptableNode) tokenIterator.next();            
            baseArray[index++] = baseToken;
        }
        
        AdaptableListBaseNode baseNode = new AdaptableListBaseNode(name, baseArray);
        
        this.SetBaseNode(baseNode);
    }
}
