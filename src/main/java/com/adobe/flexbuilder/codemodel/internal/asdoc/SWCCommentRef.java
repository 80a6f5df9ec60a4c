/*
 * A lazily resolved handle to a comment stored in a cached SWC data file, identified by a relative
 * path, a byte offset and a length. setParent binds it to a definition and records that
 * definition's project specification; only after that can resolveSWCComment ask the comment index
 * for the comment and run it through any decorator. The resolved comment is cached, and the query
 * methods delegate to it, returning an empty result when nothing resolves. Only path, offset and
 * length are serialized, so a deserialized handle must be bound again with setParent before it
 * resolves.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IComment;
import com.adobe.flexbuilder.codemodel.asdoc.ICommentTag;
import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.ASDocCommentIndex;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.core.runtime.IPath;

public class SWCCommentRef implements IComment, ISWCCommentRef
{
    /**
     * Set by setParent; not serialized.
     */
    private IDefinitionLink fDefinitionLink;
    /**
     * Set by setParent from the definition's project; while null, resolveSWCComment returns null.
     */
    private IProjectSpecification fSpec;
	/**
	 * Relative to the SWC cache location; interned so the many handles into one file share a
	 * single string.
	 */
	private String fPath;
	private int fStart;
	private int fLength;
    private ICommentDecorator fDecorator;
	/**
	 * Cache of the resolved and decorated comment; once non-null it is returned without another
	 * index lookup.
	 */
	private ASDocComment fComment;

	public SWCCommentRef(String path, int offset, int len)
	{
		fPath = path.intern();
		fStart = offset;
		fLength = len;
	}

	public SWCCommentRef(ObjectInputStream stream) throws Exception
	{
		readObjectData(stream);
	}

	/**
	 * Overridden by SWCTypeCommentRef to read a SWCTypeComment instead.
	 */
	public SWCComment readSWCComment( ObjectInputStream stream ) throws Exception
	{
		return new SWCComment(stream);
	}

	/**
	 * Returns an empty array rather than null when the comment does not resolve.
	 */
	public ICommentTag[] getAllCommentTags() {
        IComment comment = this.resolveSWCComment();
        if (comment != null)
        	return comment.getAllCommentTags();
        else
        	return new ICommentTag[]{};
	}

	public String getDescription(RecursionGuard stack) {
		IComment comment = this.resolveSWCComment();
		if (comment != null)
			return comment.getDescription(stack);

		return "";
	}

	public ICommentTag getTagByName(String tagName) {
		IComment comment = this.resolveSWCComment();
		if (comment != null)
			return comment.getTagByName(tagName);

		return null;
	}

	/**
	 * Comments read from SWC data are always reported as not inherited.
	 */
	public boolean isInherited() {
		return false;
	}

	/**
	 * The project is looked up from the stored specification, the index returns the comment for
	 * this handle's path, offset and length, and a set decorator then wraps it using a fresh
	 * RecursionGuard.
	 */
	public ASDocComment resolveSWCComment()
	{
		if (fComment == null && fSpec != null)
        {
			fComment = ASDocCommentIndex.getIndex().getComment(this, CMFactoryInternal.getManager().getProjectFor(fSpec));

            if (fDecorator != null && fSpec != null)
            {
                IProject proj = CMFactoryInternal.getManager().getProjectFor(fSpec);
                if (proj != null)
                {
                    fComment = fDecorator.decorate(fComment, proj, new RecursionGuard());
                }
            }
        }

        return fComment;
	}

    public ASDocComment getASDocComment(boolean inherited, RecursionGuard stack)
    {
        return resolveSWCComment();
    }

    public IDefinitionLink getDefinitionLink() {
        return fDefinitionLink;
    }

    /**
     * Forces resolution, so calling this may trigger the index lookup.
     */
    public boolean hasContent()
    {
        if(this.resolveSWCComment() != null)
            return true;
        else
            return false;
    }

    /**
     * dec must not be null, since its parent is set to this handle right away.
     */
    public void setDecorator(ICommentDecorator dec)
    {
        fDecorator = dec;
        fDecorator.setParent(this);
    }

	public IDefinitionComment getReferencedComment(String linkId)
	{
        IDefinitionComment comment = this.resolveSWCComment();
        if (comment != null)
            return comment.getReferencedComment(linkId);
        else
            return null;
	}

	public IDocumentableDefinition resolveDecoratedDefinition()
	{
        IDefinitionComment comment = resolveSWCComment();
        if (comment != null)
            return comment.resolveDecoratedDefinition();
        else
            return null;
	}

	public int getDataLength() {
		return fLength;
	}

	public int getDataOffset() {
		return fStart;
	}

	/**
	 * Joins the cache location with the relative path; for example, a cache at /cache and a path
	 * of lib/data give /cache/lib/data.
	 */
	public IPath getDataPath() {
		IPath path = SWCFileHandler.getHandler().getSWCCacheLocation();
		return path.append(fPath);
	}

	/**
	 * Reads exactly the three fields writeObjectData writes, in the same order; the definition
	 * link, specification, decorator and cached comment are not restored.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		fPath = anInputStream.readUTF().intern();
		fStart = anInputStream.readInt();
	    fLength = anInputStream.readInt();
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception {
		anOutputStream.writeUTF(fPath);
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fLength);
	}

	/**
	 * def must be a NodeBase, since it is cast to one to find its project; if that project is
	 * null, fSpec keeps its previous value.
	 */
	public void setParent(IDocumentableDefinition def)
	{
        fDefinitionLink = DefinitionLinkFactory.createLink(def);
        IProject proj = ((NodeBase)def).getProject();

        if(proj != null)
        {
            fSpec = proj.getSpecification();
        }
	}
}
