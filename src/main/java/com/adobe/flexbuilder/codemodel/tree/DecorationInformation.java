package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.asdoc.ICommentSourceReference;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ITypeSourceRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.MetaTagCommentRef;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BaseDefinitionMetaTagNode;

/**
 * The public description type of a code decoration. This provides a high level view of the code model data necessary
 * to construct code decorations actions in the IDE environment. The code decoration information is generated in the
 * code model and then interpreted in the IDE to provide the editing model features. The framework also supports the
 * ability to create this type externally, so hovering in the IDE can be implemented without the use of the code model
 * if necessary.
 */
public class DecorationInformation
{
	// the absolute start of the decoration start
	private int fAbsoluteStart;
	// whether the definition has metatags
	private boolean fHasMetaTags = false;
	// whether the definition has a namespace
	private boolean fHasNamespace = false;
	// the namespace start if applicable
	private int fNamespaceStart = -1;
	// the namespace end if applicable
	private int fNamespaceEnd = -1;
	// whether the definition has explicit modifiers
	private boolean fExplicitMods = false;
	// whether the definition has an explicit comment
	private boolean fHasExplicitComment = false;
	// the comment start if applicable
	private int fCommentStart = -1;
	// the comment end if applicable
	private int fCommentEnd = -1;

	public DecorationInformation(IDefinition pDefinition)
	{
		// get the namespace behavior if possible
		if (pDefinition instanceof BaseDefinitionNode)
		{
			IExpressionNode namespace = ((BaseDefinitionNode)pDefinition).getNamespaceNode();
			if (namespace != null && namespace.getStart() != -1 && namespace.getEnd() != -1)
			{
				fHasNamespace = true;
				fNamespaceStart = namespace.getStart();
				fNamespaceEnd = namespace.getEnd();
			}
			// get the explicit modifier behavior if possible
			ModifiersSet mods = ((BaseDefinitionNode)pDefinition).getModifiers();
			if (mods != null && mods.getStart() != -1)
			{
				fExplicitMods = mods.hasModifiers();
			}
			// get the comment behavior
			fHasExplicitComment = ((BaseDefinitionNode)pDefinition).hasExplicitComment();
			fAbsoluteStart = pDefinition.getSpanningStart();
			// get whether the definition has metatags
			fHasMetaTags = pDefinition.getMetaTags() != null;
			// get the comment offset
			if (fHasExplicitComment)
			{
				ICommentRef cmt = ((BaseDefinitionNode)pDefinition).getCommentRef();
				if (cmt instanceof ICommentSourceReference && ((ICommentSourceReference)cmt).getStart() >= 0)
				{
					fAbsoluteStart = Math.min(fAbsoluteStart, ((ICommentSourceReference)cmt).getStart());
					fCommentStart = ((ICommentSourceReference)cmt).getStart();
					fCommentEnd = ((ICommentSourceReference)cmt).getEnd();
				}
			}
			// get the start of any metatags
			if (fHasMetaTags && pDefinition.getMetaTags().getSpanningStart() >= 0)
			{
				fAbsoluteStart = Math.min(pDefinition.getMetaTags().getSpanningStart(), fAbsoluteStart);
				// note that if metatags are specified but have no comment we're screwed
				// the way the grammar works here the metatags are parsed as children of
				// the class after the comment, so the comment range looks like it starts after
				// the start of the metatag range, whereas if there are no metatags the enclosing
				// tag factory only decorates the definition so that it starts with the decoration
				IMetaTags tags = pDefinition.getMetaTags();
				if (tags.getChildCount() > 0)
				{
					// type tags are parsed as children - is this right?
					if (tags.getChild(0) instanceof BaseDefinitionMetaTagNode)
					{
						if (((BaseDefinitionMetaTagNode)tags.getChild(0)).hasExplicitComment())
						{
							ICommentRef ref = ((BaseDefinitionMetaTagNode)tags.getChild(0)).getCommentRef();
							if (ref instanceof ICommentSourceReference && ((ICommentSourceReference)ref).getStart() >= 0)
							{
								fAbsoluteStart = Math.min(fAbsoluteStart, ((ICommentSourceReference)ref).getStart());
							}
						}
					}
					// class tags are not parsed as children
					else if (pDefinition instanceof IType)
					{
						ICommentRef ref = ((BaseDefinitionNode)pDefinition).getCommentRef();
						if (ref instanceof ITypeSourceRef)
						{
							// we need the start of this entire range itself
							MetaTagCommentRef[] meta = ((ITypeSourceRef)ref).getMetaTagSourceRefs();
							for (int i = 0; i < meta.length; i++)
								if (meta[i].getStart() >= 0)
									fAbsoluteStart = Math.min(fAbsoluteStart, meta[i].getStart());
						}
					}
				}
			}
		}
		// if it's a metatag definition we handle slightly differently
		else if (pDefinition instanceof BaseDefinitionMetaTagNode)
		{
			// nested metatags are invalid so we don't care here
			fHasMetaTags = false;
			// get the comment behavior
			fHasExplicitComment = ((BaseDefinitionMetaTagNode)pDefinition).hasExplicitComment();
			fAbsoluteStart = pDefinition.getSpanningStart();
			// get the comment offset
			if (fHasExplicitComment)
			{
				ICommentRef cmt = ((BaseDefinitionMetaTagNode)pDefinition).getCommentRef();
				if (cmt instanceof ICommentSourceReference && ((ICommentSourceReference)cmt).getStart() >= 0)
				{
					fAbsoluteStart = Math.min(fAbsoluteStart, ((ICommentSourceReference)cmt).getStart());
					fCommentStart = ((ICommentSourceReference)cmt).getStart();
					fCommentEnd = ((ICommentSourceReference)cmt).getEnd();
				}
			}
		}
		// if the definition is just a regular one, take the spanning start
		else 
		{
			if (pDefinition != null)
				fAbsoluteStart = pDefinition.getSpanningStart();
		}
	}

	/**
	 * @return the absoluteStart
	 */
	public int getAbsoluteStart()
	{
		return fAbsoluteStart;
	}

	/**
	 * @return whether the definition has an explicit comment
	 */
	public boolean hasExplicitComment()
	{
		return fHasExplicitComment;
	}

	/**
	 * @return whether the definition has metatags
	 */
	public boolean hasMetaTags()
	{
		return fHasMetaTags;
	}

	/**
	 * @return whether the definition has an explicit namespace
	 */
	public boolean hasExplicitNamespace()
	{
		return fHasNamespace;
	}

	/**
	 * @return the namespaceStart
	 */
	public int getNamespaceStart()
	{
		return fNamespaceStart;
	}

	/**
	 * @return the namespaceEnd
	 */
	public int getNamespaceEnd()
	{
		return fNamespaceEnd;
	}

	/**
	 * @return the commentStart
	 */
	public int getCommentStart()
	{
		return fCommentStart;
	}

	/**
	 * @return the commentEnd
	 */
	public int getCommentEnd()
	{
		return fCommentEnd;
	}

	/**
	 * @return whether the definition has explicit modifiers
	 */
	public boolean hasExplicitModifiers()
	{
		return fExplicitMods;
	}

}
