/*
 * Supplies one shared definition for the built-in id attribute of MXML tags. The definition is a
 * public variable named id of type String. getInstance builds it on first use under the class lock
 * and returns that same object afterwards. getTagAttribute wraps the definition once, also on
 * first use, so callers share a single tag attribute.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.mxml;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.indices.ITagInspectableAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagInspectableAttribute;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;

/**
 * The built-in id attribute of MXML tags, seen as a public String variable outside any tree.
 */
public class MxmlIdAttribute extends VariableNode
{
	/**
	 * Set only by the synchronized getInstance, so concurrent first calls cannot create two
	 * instances.
	 */
	private static MxmlIdAttribute sInstance;

	private ITagInspectableAttribute fTagAttribute;

	private MxmlIdAttribute()
	{
		super(new IdentifierNode("id")); //$NON-NLS-1$
		setType(null, new IdentifierNode(IASLanguageConstants.String));
		setNamespace(new NamespaceIdentifierNode(INamespaceConstants.public_));
		normalize();
	}

	/**
	 * @return the single id attribute definition
	 */
	public static synchronized MxmlIdAttribute getInstance()
	{
		if (sInstance == null)
			sInstance = new MxmlIdAttribute();
		return sInstance;
	}

	/**
	 * @return the tag attribute describing id
	 */
	public synchronized ITagInspectableAttribute getTagAttribute()
	{
		// The instance lock lets only one wrapper ever be created; every later call returns that
		// same object.
		if (fTagAttribute == null)
			fTagAttribute = new TagInspectableAttribute(this, null);
		return fTagAttribute;
	}

	@Override
	public VariableClassification getVariableClassification()
	{
		return VariableClassification.MXML_ID;
	}

	@Override
	public boolean isImplicit()
	{
		return true;
	}
}
