/*
 * Holds an ASDoc comment that knows which definition it documents and which project that
 * definition belongs to. A caller attaches the definition link and the project specification
 * through setDefinitionLink. After that, resolveDecoratedDefinition and getReferencedComment
 * resolve through the link, and getReferencedComment also looks up the project from the stored
 * specification. A copy tag is kept aside as an ASDocLink instead of joining the ordinary tag
 * list. Copies made through the copy constructor or clone share the same link, specification and
 * copy reference objects.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IASDocConstants;
import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.asdoc.ILinkTagValue;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

/**
 * Extension of the basic ASDoc comment structure, which holds a link to
 * the decorated definition and an optional copy reference (ASDocLink).
 */
public class ASDocComment extends BasicComment implements IDefinitionComment {

	protected boolean fIsInherited = false;
	protected ASDocLink fCopyReference;
	protected IDefinitionLink fLink;
	protected IProjectSpecification fSpec;

	public ASDocComment() {
		super();
	}

	public ASDocComment(ASDocComment comment) {
		super(comment);
		// A null source skips the field copy and leaves the defaults in place.
		if (comment != null) {
			fIsInherited = comment.fIsInherited;
			fLink = comment.fLink;
			fCopyReference = comment.fCopyReference;
			fSpec = comment.fSpec;
		}
	}
	
	@Override
	public void addTag(String name, CommentTagValue tagValue)
	{
		// Only a copy tag whose value is a link is diverted here. A copy tag with any other value
		// type, and every other tag, goes to the base tag list. A second copy tag replaces the
		// earlier reference.
		if( name.compareTo(IASDocConstants.COPY) == 0 && tagValue instanceof ILinkTagValue)
		{
			fCopyReference = new ASDocLink(((ILinkTagValue)tagValue).getLink());
		}
		else
		{
			super.addTag(name, tagValue);
		}
	}
	
	public ASDocComment clone()
	{
		return new ASDocComment(this);
	}
	
	public void setCopyReference(ASDocLink link)
	{
		fCopyReference = link;
	}
	
	public ASDocLink getCopyReference()
	{
		return fCopyReference;
	}

	/**
	 * @see {@link IDefinitionComment#setIsInherited(boolean)}
	 */
	public void setIsInherited(boolean normalized)
	{
		fIsInherited = normalized;
	}
	
	/**
	 * @see {@link IDefinitionComment#isInherited()}
	 */
	public boolean isInherited()
	{
		return fIsInherited;
	}
	
	/**
	 * Resolves uri relative to the definition this comment decorates, so setDefinitionLink must
	 * already have supplied both the link and the specification. Returns null when the target is
	 * missing or is not a documentable definition.
	 */
	public IDefinitionComment getReferencedComment(String uri)
	{
		ASDocLink link = new ASDocLink(uri);
		IProject project = resolveProject();
		IDocumentableDefinition toDecorate = (IDocumentableDefinition)fLink.resolveLink();
		IDefinition defToDecorate = link.resolveLink(toDecorate, project);
		if( defToDecorate instanceof IDocumentableDefinition )
		{
			return ((IDocumentableDefinition)defToDecorate).getComment();
		}
		return null;
	}
	
	public void setDefinitionLink(IDefinitionLink link, IProjectSpecification spec)
	{
		this.fLink = link;
		fSpec = spec;
	}
	
	public IDefinitionLink getDefinitionLink()
	{
		return fLink;
	}
	
	public IDocumentableDefinition resolveDecoratedDefinition()
	{
		if( fLink != null )
		{
			return (IDocumentableDefinition)fLink.resolveLink();
		}
		return null;
	}
	
	/**
	 * Looks up the project through the code model manager, using the specification stored by
	 * setDefinitionLink.
	 */
	protected IProject resolveProject()
	{
		return CMFactoryInternal.getManager().getProjectFor(fSpec);
	}
	
}
