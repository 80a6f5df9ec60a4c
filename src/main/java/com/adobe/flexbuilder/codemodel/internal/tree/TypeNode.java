/*
 * Provides one shared leaf node that stands for the void type and answers every definition query
 * with a fixed value. Both the short and qualified names are the void name, and the paths and
 * package are empty. The name offsets are -1, there are no modifiers or namespaces, and the
 * metadata, namespace and adapter are all null. The private constructor makes VOID the only
 * instance.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

/**
 * Defines a node to represent the void type.
 */
public class TypeNode extends LeafNode implements IDefinition
{
	public static TypeNode VOID = new TypeNode();

	private TypeNode()
	{
	}

	public String getName()
	{
		return IASLanguageConstants.void_;
	}

	public String getContainingFilePath()
	{
		return "";
	}

	public String getContainingSourceFilePath()
	{
		return "";
	}
	
	public int getNameStart()
	{
		// -1 marks that the name has no position in any source file.
		return -1;
	}
	
	public int getNameEnd()
	{
		return -1;
	}

	public String getPackageName()
	{
		return "";
	}

	public String getQualifiedName()
	{
		return getShortName();
	}

	public String getShortName()
	{
		return IASLanguageConstants.void_;
	}

	public boolean hasModifier(ASModifier marker)
	{
		return false;
	}

	public boolean hasNamespace(String uri)
	{
		return false;
	}

	public boolean isImplicit()
	{
		// This check runs only with assertions enabled and requires the caller to hold the
		// code-model lock, even though the answer is fixed.
		assert(CMFactoryInternal.hasLockObject());

		return true;
	}

	public IMetaTags getMetaTags()
	{
		return null;
	}

	public String getNamespace()
	{
		return null;
	}

	public INamespace resolveNamespace()
	{
		return null;
	}

	public Object getAdapter(Class adapterType)
	{
		return null;
	}
}
