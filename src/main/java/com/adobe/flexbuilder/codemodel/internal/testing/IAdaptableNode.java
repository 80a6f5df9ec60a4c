/*
 * Lets an object expose a name, children and string attributes for DOM adaptation.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

public interface IAdaptableNode 
{
    public String getAdaptableName();
    public IAdaptableNode[] getAdaptableChildren();
    public String[] getAdaptableAttributes();
    public String getAdaptableAttribute(String name);

}
