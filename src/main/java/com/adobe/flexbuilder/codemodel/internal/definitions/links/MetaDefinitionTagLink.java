/*
 * Refers to a metadata tag on a class by keeping a link to that class, the tag name and the tag's
 * own name. It is found again by scanning the class's tags with that tag name for the first whose
 * name matches. A tag whose parent is not a metadata list decorating a class gets no type link and
 * never resolves. It implements IDefinitionLink directly, so it writes no base data before its own
 * fields, and resolution depends entirely on the class link.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BaseDefinitionMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MetaDefinitionTagLink implements IDefinitionLink
{

	private IDefinitionLink fTypeLink;
	private String fName;
	private String fTagName;

	MetaDefinitionTagLink(BaseDefinitionMetaTagNode metaTag)
	{
		IASNode parentNode = metaTag.getParent();

		if (parentNode instanceof MetaTagsNode)
		{
			IASNode decoratedNode = ((MetaTagsNode) parentNode).getDecoratedDefinition();

			// Only a ClassNode decoration is linked; metadata on any other definition leaves
			// fTypeLink null.
			if (decoratedNode instanceof ClassNode)
				fTypeLink = DefinitionLinkFactory.createLink((IDefinition) decoratedNode);
		}

		fName = metaTag.getName();
		fTagName = metaTag.getTagName();
	}

	public MetaDefinitionTagLink(ObjectInputStream anInputStream) throws Exception {
		readObjectData(anInputStream);
	}

	public IDefinition resolveLink()
	{
		if (fTypeLink != null)
		{
			IDefinition definition = fTypeLink.resolveLink();

			// If the class link now resolves to anything other than a ClassNode, including null,
			// the result is null.
			if (definition instanceof ClassNode)
			{
				IMetaTag[] definitionMetaTags = ((ClassNode) definition).getMetaTagsByName(fTagName);

				for (int i = 0; i < definitionMetaTags.length; i++)
				{
					// Each tag is cast to BaseDefinitionMetaTagNode, so tags of the requested tag
					// name must be of that kind; the name comparison is exact and case-sensitive,
					// and the first match wins.
					if (((BaseDefinitionMetaTagNode) definitionMetaTags[i]).getName().compareTo(fName) == 0)
					{
						return (BaseDefinitionMetaTagNode) definitionMetaTags[i];
					}
				}
			}
		}

		return null;
	}

	/**
	 * Read order must match writeObjectData: name, tag name, then a presence flag followed by the
	 * class link when it is set.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fName = anInputStream.readUTF();
		fTagName = anInputStream.readUTF();

		if (anInputStream.readBoolean())
			fTypeLink = (IDefinitionLink) Serializer.getSerializer().deserializeObject( anInputStream);
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeUTF(fName);
		anOutputStream.writeUTF(fTagName);

		anOutputStream.writeBoolean(fTypeLink != null);

		if (fTypeLink != null)
			Serializer.getSerializer().serializeObject(fTypeLink,anOutputStream);

	}

	/**
	 * Hash and equality combine the name, the tag name and the class link, the same three fields
	 * that are written to the stream.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fName == null) ? 0 : fName.hashCode());
		result = prime * result + ((fTagName == null) ? 0 : fTagName.hashCode());
		result = prime * result + ((fTypeLink == null) ? 0 : fTypeLink.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MetaDefinitionTagLink other = (MetaDefinitionTagLink) obj;
		if (fName == null)
		{
			if (other.fName != null)
				return false;
		}
		else if (!fName.equals(other.fName))
			return false;
		if (fTagName == null)
		{
			if (other.fTagName != null)
				return false;
		}
		else if (!fTagName.equals(other.fTagName))
			return false;
		if (fTypeLink == null)
		{
			if (other.fTypeLink != null)
				return false;
		}
		else if (!fTypeLink.equals(other.fTypeLink))
			return false;
		return true;
	}

}
