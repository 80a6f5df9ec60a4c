package com.adobe.flexbuilder.codemodel.internal.tree.decorator;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;

public interface IVariableTypeDecorator
{
	/**
	 * The <code>IVariableTypeDecorator</code> allows the client te decorate the arrayVariable with the entryType(s)
	 * information contained within the metadata. This method should only apply to Array and Vector type of variables
	 * 
	 * @param arrayVariable to be decorated
	 * @return an <code>IDefinition</code> in case the array is containing a single type of entries
	 * 		   <code>null</code> if the contents of the Array can't be determined.
	 */
	IDefinition decorateVariableType(IVariable arrayVariable);
	
	/**
	 * 
	 * @param variable
	 * @return true if the IVariableTypeDecorator is applicable to the IVariable passed in, specific interface implementations
	 * may be useful for only specific variables
	 */
	boolean isApplicable(IVariable variable);
}
