package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

public class ModifierNode
	extends LeafNode
	implements IDecorationNode
{
	
	private int fOffsetInBlock = -1;
	private ASModifier fModifier;
	
	public ModifierNode(IASToken keywordToken)
	{
		if(keywordToken != null)
		{
			fModifier = ASModifier.getASModifier(keywordToken.getText());
			span(keywordToken);
		}
	}
	
	// Creates a modifier from its keyword text, without a source position.
	public ModifierNode(String keywordToken)
	{
		fModifier = ASModifier.getASModifier(keywordToken);
		setStart(-1);
		setEnd(-1);
	}

	/**
	 *
	 * @return Returns true.
	 */
	@Override
	public boolean shouldBePersistedForEditing()
	{
		return true;
	}

	/**
	 * Returns this node's decorated node.
	 */
	public IDefinition getDecoratedDefinition()
	{
		IASNode[] children = getParent().getChildren();
		// ** Define our offset into the parent's children **
		if (fOffsetInBlock == -1)
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] == this)
				{
					fOffsetInBlock = i;
					break;
				}
			}
		}
		// ** Return the first definition at or after this modifier.
		for (int i = fOffsetInBlock; i < children.length; i++)
		{
			if (children[i] instanceof IDefinition)
				return ((IDefinition)children[i]);
		}
		return null;
	}
	
	/**
	 * Not relevant.  No effect.
	 * @param decoratingParent
	 */
	public void setDecorationTarget(IDefinition decoratingParent)
	{
		// ** Nothing to do here **
	}
	
	/**
	 * Returns the ASModifier object associated with this modifier.
	 */
	public ASModifier getModifier()
	{
		return fModifier;
	}
	
	/**
	 * Returns the textual representation of this modifier's ASModifier object.
	 */
	public String getModifierString()
	{
		return (fModifier != null ? fModifier.toString() : "");
	}

	@Override
	public String[] getAdaptableAttributes()
	{
		String[] attributes = { "modifier" };
		return NodeBase.combineAttributes(super.getAdaptableAttributes(), attributes);
	}
	
	public String getAdaptableAttribute(String id)
	{
		if (id.equals("modifier"))
			return getModifierString();
		return super.getAdaptableAttribute(id);
	}
	
	public String toString()
	{
		return getNodeKind() + ": " + getModifierString();
	}
	
	@Override
	protected void normalize() {
	}
}
