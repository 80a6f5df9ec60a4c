/*
 * Declares the "instanceOf" index. It answers whether a class descends from a base class, whether
 * an interface descends from a base interface, and whether a class implements an interface. The
 * tested type is a concrete ClassNode or InterfaceNode, and a RecursionGuard is passed along with
 * each query.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;

public interface IInstanceOfIndex extends IIndex
{

	public static final String ID = "instanceOf";
	
	public boolean isDescendedFrom(ClassNode c, IClass baseClass, RecursionGuard recursionGuard);
	public boolean isDescendedFrom(InterfaceNode i, IInterface baseInterface, RecursionGuard recursionGuard);
	public boolean doesImplement(ClassNode c, IInterface inter, RecursionGuard recursionGuard);
}
