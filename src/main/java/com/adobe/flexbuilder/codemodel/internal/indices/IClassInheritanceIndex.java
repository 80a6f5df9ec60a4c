/*
 * Declares the index, with the ID "classInheritance", that finds a class's base class and the
 * interfaces it implements. Each lookup takes a RecursionGuard supplied by the caller.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.indices.IIndex;

public interface IClassInheritanceIndex extends IIndex {
	
	public static final String ID = "classInheritance";
	
	public IClass getBaseClassDefinition(IClass testClass, RecursionGuard recursionGuard);
	
	public IInterface[] getImplementedInterfaceDefinitions(IClass testClass, RecursionGuard recursionGuard);
}
