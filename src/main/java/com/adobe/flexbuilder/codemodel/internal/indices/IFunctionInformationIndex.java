/*
 * Declares lookups, under the ID "FunctionInformation", from a method to the function it overrides
 * and to the function it implements.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IFunction;

public interface IFunctionInformationIndex
{
	public static final String ID = "FunctionInformation";
	
	public IFunction getOverriddenFunction(IFunction method);
	
	public IFunction getImplementedFunction(IFunction method);
}
