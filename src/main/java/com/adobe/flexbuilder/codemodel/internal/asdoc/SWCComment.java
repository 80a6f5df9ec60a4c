/*
 * Holds a documentation comment loaded from SWC data: a description, tags keyed by name, an
 * inherited flag, a qualified name and an optional copy reference pointing at another definition's
 * comment. readObjectData and writeObjectData share one field order, and createReference builds
 * the matching handle that points back at the stored bytes. When a copy reference is present,
 * getDescription borrows the referenced definition's description instead of its own.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.indices.ASDocCommentIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class SWCComment extends ASDocComment implements ISerializable
{
	protected String fQName;

	public SWCComment(String qName)
	{
		fQName = qName;
	}

	/**
	 * Reads through the overridable readObjectData, so subclass constructors that call this one
	 * also read their own extra fields.
	 */
	public SWCComment(ObjectInputStream aStream) throws Exception
	{
		readObjectData(aStream);
	}

    public SWCComment(SWCComment rhs)
    {
        super(rhs);

        fQName = rhs.fQName;
    }

    public SWCComment()
    {
    }

    public SWCComment clone()
    {
        return new SWCComment(this);
    }

	/**
	 * Tags are keyed by name, so adding a second tag with the same name replaces the first.
	 */
	public void addTag(CommentTag tag)
	{
		fTags.put(tag.getTagName(), tag);
	}

	public void setQualifiedName(String name)
	{
		fQName = name;
	}

	public boolean hasContent()
	{
		if(fDesc != null || (fTags != null && fTags.size() > 0) ||
			fCopyReference != null)
			return true;
		else
			return false;
	}

	/**
	 * Subclasses override this so the handle type matches the comment type.
	 */
	public SWCCommentRef createReference(String path, int offset, int length)
	{
		return new SWCCommentRef(path,offset,length);
	}

	/**
	 * Resolves this comment's own definition, then the copy target relative to it, and looks up
	 * that target's comment in the index; if the project or link is missing or no comment is
	 * found, it falls back to the stored description.
	 */
	public String getDescription(RecursionGuard guard)
	{
		if (fCopyReference != null)
		{
            IProject project = resolveProject();

            if (project != null && fLink != null)
            {
                IDefinition definition = fLink.resolveLink();
                IDefinition decorated = fCopyReference.resolveLink((IDocumentableDefinition)definition,project);

				ASDocComment comment = ASDocCommentIndex.getIndex().getCommentForElement(decorated,project,guard);
				if (comment != null)
				{
					return comment.getDescription(guard);
				}
            }
        }

		return super.getDescription(guard);
	}

	public String getQualifiedName()
	{
		return fQName;
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		int count;
		CommentTag tag;

		// A fresh map is made on each read, so any tags held before are discarded.
		fTags = new HashMap(3);

		if (anInputStream.readBoolean())
		{
			fDesc = anInputStream.readUTF();
		}

		fIsInherited = anInputStream.readBoolean();
		fQName = anInputStream.readUTF();

		if (anInputStream.readBoolean())
		{
			fCopyReference = new ASDocLink(anInputStream.readUTF());
		}

		// Tags follow as a count and then each tag, in whatever order writeObjectData iterated the
		// map; they are re-keyed by name on arrival.
		count = anInputStream.readInt();
		for(int i=0; i<count; i++)
		{
			tag = new CommentTag(anInputStream);
			this.addTag(tag);
		}
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeBoolean(fDesc != null);
		if (fDesc != null)
			anOutputStream.writeUTF(fDesc);

		anOutputStream.writeBoolean(fIsInherited);
		anOutputStream.writeUTF(fQName);

		anOutputStream.writeBoolean(fCopyReference != null);
		if (fCopyReference != null)
		{
			anOutputStream.writeUTF(fCopyReference.getASDocLink());
		}

		anOutputStream.writeInt(fTags.size());
		Iterator iter = fTags.keySet().iterator();
		while(iter.hasNext())
		{
			fTags.get(iter.next()).writeObjectData(anOutputStream);
		}
	}
}
