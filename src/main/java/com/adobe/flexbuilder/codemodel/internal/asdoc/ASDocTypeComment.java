/*
 * Adds metadata tag comments to an ASDoc comment, grouped by tag name. Several tags with the same
 * name are kept in the order they were added.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IMetaTagComment;
import com.adobe.flexbuilder.codemodel.asdoc.ITypeComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of the ITypeComment interface, a subclass 
 * of ASDocComment, so it adds the ability to access meta data
 * tags from the comment.
 */
public class ASDocTypeComment extends ASDocComment implements ITypeComment {

	/**
	 * Shared zero-length result for names that have no tags. It also serves as the type argument
	 * for toArray, which then allocates an array of the needed size.
	 */
	public static final IMetaTagComment[] EMPTY_TAGS = new IMetaTagComment[0];
	
	protected HashMap<String, List<IMetaTagComment>> fMetaTags;
	
	public ASDocTypeComment(ASDocComment comment) {
		super(comment);
		if( comment instanceof ASDocTypeComment && ((ASDocTypeComment)comment).fMetaTags != null )
		{
			HashMap<String, List<IMetaTagComment>> sourceTags = ((ASDocTypeComment)comment).fMetaTags;
			fMetaTags = new HashMap<String, List<IMetaTagComment>>();
			for( String name : sourceTags.keySet() )
			{
				fMetaTags.put(name, new ArrayList<IMetaTagComment>(sourceTags.get(name)));
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocComment#clone()
	 */
	public ASDocComment clone()
	{
		return new ASDocTypeComment(this);
	}

	/**
	 * @see com.adobe.flexbuilder.codemodel.asdoc.ITypeComment#addMetaTag(com.adobe.flexbuilder.codemodel.asdoc.IMetaTagComment)
	 */
	public void addMetaTag(IMetaTagComment aMetaTag) {
		// The map is created when the first tag is added, so a comment without metadata keeps it
		// null.
		if( fMetaTags == null )
		{
			fMetaTags = new HashMap<String, List<IMetaTagComment>>();
		}
		List<IMetaTagComment> tagList = fMetaTags.get(aMetaTag.getMetaTagName());
		if( tagList == null )
		{
			tagList = new ArrayList<IMetaTagComment>(2);
			fMetaTags.put(aMetaTag.getMetaTagName(), tagList);
		}
		tagList.add(aMetaTag);
	}

	/**
	 * @see com.adobe.flexbuilder.codemodel.asdoc.ITypeComment#getMetaTagComment(java.lang.String)
	 */
	public IMetaTagComment[] getMetaTagComment(String aMetaTagName) {
		if( fMetaTags != null )
		{
			List<IMetaTagComment> tagList = fMetaTags.get(aMetaTagName);
			if( tagList != null )
			{
				return tagList.toArray(EMPTY_TAGS);
			}
		}
		return EMPTY_TAGS;
	}
}
