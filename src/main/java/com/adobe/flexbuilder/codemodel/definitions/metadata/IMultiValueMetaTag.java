package com.adobe.flexbuilder.codemodel.definitions.metadata;

/**
 * A metadata tag whose value holds multiple values.
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IMultiValueMetaTag 
extends IMetaTag
{
	String[] getValues();
}
