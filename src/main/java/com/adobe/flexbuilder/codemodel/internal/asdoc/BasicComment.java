package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IComment;
import com.adobe.flexbuilder.codemodel.asdoc.ICommentTag;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;

import java.util.HashMap;

/**
 * The BasicComment class represents a simple hard copy parse of ASDoc.
 * 
 * Specifically, this class is used to represent the result of a parse, either
 * for further processing or for a quick and dirty representation of a comment in
 * the workspace.
 * 
 */
public class BasicComment implements IComment
{
    protected String fDesc;
    protected HashMap<String, CommentTag> fTags;

    /**
     * Constructs an empty BasicComment
     */
    public BasicComment()
    {
        fTags = new HashMap<String, CommentTag>(3);
    }

    /**
     * Sets the description.
     * 
     * @param desc
     *            The description to set
     */
    public void setDescription(String desc)
    {
        if (desc != null)
            fDesc = desc.trim();
    }

    /**
     * Constructs a BasicComment based on the existing comment.
     * 
     * @param comment
     *            The comment to copy.
     */
    public BasicComment(BasicComment comment)
    {
        if (comment != null)
        {
            fDesc = comment.fDesc;
            fTags = new HashMap<String, CommentTag>(comment.fTags);
        }
        else
        {
            fTags = new HashMap<String, CommentTag>(3);
        }
    }

    /**
     * Adds the ASDoc tag to be included in the comment.
     * 
     * @param tag
     *            The tag to add.
     * @param value
     *            The value to be included with the tag.
     */
    public void addTag(String tag, CommentTagValue value)
    {
        CommentTag t = fTags.get(tag);
        if (t == null)
        {
            t = new CommentTag(tag);
            fTags.put(tag, t);
        }
        t.addValue(value);
    }

    /**
     * Adds the ASDoc tag to be included in the comment. This method first
     * builds the CommentTagValue by attempting to find a named link if
     * appropriate.
     * 
     * @param tag
     *            The tag to add.
     * @param value
     *            The value to be included with the tag.
     */
    public void addTag(String tag, String value)
    {
        addTag(tag, CommentTag.buildValue(tag, value));
    }

    /**
     * Removes the values for this tag. If multiple occurences of this tag
     * exist, they'll all be removed.
     * 
     * @param tag
     *            The tag to remove
     */
    public void removeTag(String tag)
    {
    	fTags.remove(tag);
    }
    
    /**
     * Removes all of the tags from this comment. 
     */
    public void removeAllTags()
    {
    	fTags.clear();
    }
    
    // IComment inherited methods
    public ICommentTag[] getAllCommentTags()
    {
        return fTags.values().toArray(new ICommentTag[0]);
    }

    public String getDescription(RecursionGuard guard)
    {
        return fDesc;
    }

    public ICommentTag getTagByName(String name)
    {
        return fTags.get(name);
    }

}
