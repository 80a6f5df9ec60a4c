/*
 * Fetches the ASDoc comment for one definition from the project's "commentIndex" index and caches
 * it until that index's modification stamp changes. setParent stores a link to the definition and
 * the project specification. Each lookup then finds the live project again from that
 * specification, asks the index for the comment and, when decoration is requested, passes it
 * through the decorator installed by setDecorator. The public accessors all go through
 * getASDocComment with decoration on, and return null, false or an empty array when no comment is
 * found. The serialization hooks write and read nothing here.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IComment;
import com.adobe.flexbuilder.codemodel.asdoc.ICommentTag;
import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.indices.ASDocCommentIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *	BaseCommentRef is the base class for ASDoc Reference in workspace.
 */
public abstract class BaseCommentRef implements ICommentRef
{
    @Override
    public void setParent(IDocumentableDefinition node)
    {
        // Only a link and the project specification are stored, not the node itself, so later
        // lookups resolve both again.
        fDefinitionLink = DefinitionLinkFactory.createLink(node);
        // The cast requires the node to be a NodeBase; any other implementation throws
        // ClassCastException.
        IProject project = ((NodeBase)node).getProject();
        // With no project, fProjectSpec stays unset and every later getASDocComment returns null.
        // The new Exception is only there so the log gets a stack trace.
        if(project != null)
            fProjectSpec = project.getSpecification();
        else
            CMFactoryInternal.getWorkspace().log("Project data is stale for comment ref: "+node.getQualifiedName(), new Exception()); //$NON-NLS-1$
    }

    @Override
    public void setDecorator(ICommentDecorator decorator)
    {
        fDecorator = decorator;
        // The decorator gets a back-reference to this ref; CopyDecorator.getDefinitionLink reads
        // the definition link through it. A null decorator fails here.
        fDecorator.setParent(this);
    }
    
    public ASDocComment getComment(RecursionGuard guard) {
        return getASDocComment(true,guard);
    }

    @Override
    public ASDocComment getASDocComment(boolean decorate, RecursionGuard guard)
    {
        if(fProjectSpec != null)
        {
            IProject project = CMFactoryInternal.getManager().getProjectFor(fProjectSpec);
            if(project != null)
            {
                // The cast requires the project's "commentIndex" entry to be an ASDocCommentIndex.
                ASDocCommentIndex index = (ASDocCommentIndex) project.getIndex("commentIndex"); //$NON-NLS-1$
                // The cache is reused only when a stamp was recorded, a comment was found and the
                // decoration mode matches, so an undecorated request never receives a decorated
                // cached comment. A null result is never reused and is looked up again on each
                // call.
                if(fAccessStamp != -1 && fComment != null && fCommentDecorated == decorate)
                {
                    // An unchanged stamp means the index has not changed since the comment was
                    // fetched.
                    if(fAccessStamp == index.getModificationStamp())
                        return fComment;
                    //reset access stamp
                    fComment = null;
                    fAccessStamp = -1;
                }

                fComment = index.getCommentForElement(fDefinitionLink, project, guard);
                if(decorate)
                    fComment = getDecoratedComment(fComment,project,guard);
                // The stamp is recorded after the fetch, so the next call can tell whether the
                // index changed.
                fAccessStamp = index.getModificationStamp();
                fCommentDecorated = decorate;
                return fComment;
            }
        }
        // Reached when no specification was recorded or the manager no longer has a project for
        // it.
        return null;
    }

    protected ASDocComment getDecoratedComment(ASDocComment comment, IProject project, RecursionGuard guard)
    {
        // The decorator is optional, and a missing comment is never passed to it.
        if(fDecorator != null && comment != null)
            return fDecorator.decorate(comment,project,guard);
        return comment;
    }

    @Override
    public void readObjectData(ObjectInputStream anInputStream) throws Exception
    {
    }

    @Override
    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
    {
    }

    @Override
    public ICommentTag[] getAllCommentTags()
    {
        // No guard is supplied by the caller, so a new RecursionGuard starts each lookup.
        IComment comment = getASDocComment(true, new RecursionGuard());
        if(comment != null)
            return comment.getAllCommentTags();
        return new ICommentTag[0];
    }

    @Override
    public String getDescription(RecursionGuard guard)
    {
        IComment comment = getASDocComment(true, guard);
        if(comment != null)
            return comment.getDescription(guard);
        return null;
    }

    @Override
    public ICommentTag getTagByName(String name)
    {
        IComment comment = getASDocComment(true, new RecursionGuard());
        if(comment != null)
            return comment.getTagByName(name);
        return null;
    }

    @Override
    public IDefinitionComment getReferencedComment(String uri)
    {
        if (fDefinitionLink != null)
        {
            // The uri is resolved relative to the definition that this ref documents, within its
            // project.
            IProject project = CMFactoryInternal.getManager().getProjectFor(fProjectSpec);
            
        	IDefinition linkedDef = fDefinitionLink.resolveLink();
        	
        	if (linkedDef != null && linkedDef instanceof IDocumentableDefinition)
        	{        		
        		ASDocLink link = new ASDocLink(uri);
        		IDefinition def = link.resolveLink((IDocumentableDefinition)linkedDef, project);
        		if (def instanceof IDocumentableDefinition) 
        		{
        			// The target's comment is returned as its definition provides it.
        			return ((IDocumentableDefinition)def).getComment();
        		}
        	}
        }
        return null;
    }

    @Override
    public boolean isInherited()
    {
    	RecursionGuard guard = new RecursionGuard();
        IDefinitionComment comment = getASDocComment(true, guard);
        if(comment != null)
            return comment.isInherited();
        // A missing comment counts as not inherited.
        return false;
    }

    @Override
    public IDefinitionLink getDefinitionLink()
    {
        return fDefinitionLink;
    }

    @Override
    public IDocumentableDefinition resolveDecoratedDefinition()
    {
    	RecursionGuard guard = new RecursionGuard();
        IDefinitionComment comment = getASDocComment(true, guard);
        if(comment != null)
            return comment.resolveDecoratedDefinition();
        return null;
    }

    private ICommentDecorator fDecorator;
    private long fAccessStamp = -1;
    private ASDocComment fComment = null;
    private boolean fCommentDecorated = false;
    protected IDefinitionLink fDefinitionLink;
    protected IProjectSpecification fProjectSpec;
}
