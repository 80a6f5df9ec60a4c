/*
 * A SWC comment for a type that also keeps comments on the type's metadata tags, grouped into
 * lists by tag name. addMetaTag creates the map and each list on demand, getMetaTagComment returns
 * the list for a name as an array, and the copy constructor and the serialization methods keep the
 * grouping. createReference yields a SWCTypeCommentRef, so the handle can answer meta tag queries
 * too.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IMetaTagComment;
import com.adobe.flexbuilder.codemodel.asdoc.ITypeComment;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SWCTypeComment extends SWCComment implements ITypeComment
{
	/**
	 * Null until the first tag is added; maps a tag name to every comment for that name in
	 * insertion order.
	 */
	protected HashMap<String, List<SWCMetaTagComment>> fMetaTags;

	public SWCTypeComment(String name)
	{
		super(name);
	}

	public SWCTypeComment(ObjectInputStream in) throws Exception
	{
		super(in);
	}

    /**
     * Each list is copied so that adding tags to the clone leaves the source's lists unchanged;
     * the tag comments themselves are shared.
     */
    public SWCTypeComment(SWCComment rhs)
    {
        super(rhs);
        if( rhs instanceof SWCTypeComment && ((SWCTypeComment)rhs).fMetaTags != null )
        {
            HashMap<String, List<SWCMetaTagComment>> sourceTags = ((SWCTypeComment)rhs).fMetaTags;
            fMetaTags = new HashMap<String, List<SWCMetaTagComment>>();
            for( String name : sourceTags.keySet() )
                fMetaTags.put(name, new ArrayList<SWCMetaTagComment>(sourceTags.get(name)));
        }
    }

    public SWCComment clone()
    {
        return new SWCTypeComment(this);
    }

    public SWCTypeComment()
    {
    }

	public SWCCommentRef createReference(String path, int offset, int length)
	{
		return new SWCTypeCommentRef(path,offset,length);
	}

    /**
     * Groups by the tag's own name; for example, two tags named "Event" end up in one list of size
     * 2.
     */
    public void addMetaTag(SWCMetaTagComment tag)
    {
        if( fMetaTags == null )
            fMetaTags = new HashMap<String, List<SWCMetaTagComment>>();

        List<SWCMetaTagComment> tagList = fMetaTags.get( tag.getMetaTagName() );
        if( tagList == null )
        {
            tagList = new ArrayList<SWCMetaTagComment>(2);
            fMetaTags.put( tag.getMetaTagName(), tagList );
        }

        tagList.add(tag);
    }

    /**
     * Returns EMPTY_TAGS both when no tags were ever added and when the name is unknown.
     */
    public IMetaTagComment[] getMetaTagComment(String name)
    {
        if( fMetaTags != null )
        {
            List<SWCMetaTagComment> tagList = fMetaTags.get(name);
            return tagList != null ? tagList.toArray(ASDocTypeComment.EMPTY_TAGS) : ASDocTypeComment.EMPTY_TAGS;
        }
        else
            return ASDocTypeComment.EMPTY_TAGS;
    }

	/**
	 * After the base fields the stream holds a presence flag, the group count, then each group's
	 * size followed by its tags; for example, groups of sizes 2 and 1 add three tags through
	 * addMetaTag, which re-keys each by its own name.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		if (anInputStream.readBoolean())
		{
			int size = anInputStream.readInt();
			// Created here so addMetaTag fills this map rather than making its own.
			fMetaTags = new HashMap(size);
			for(int i=0; i<size; i++)
			{
				int tagArraySize = anInputStream.readInt();
				for (int j=0; j<tagArraySize; j++)
				{
					SWCMetaTagComment comment = new SWCMetaTagComment(anInputStream);
					this.addMetaTag(comment);
				}
			}
		}
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);

		// The flag lets a type with no meta tags round-trip with fMetaTags still null.
		anOutputStream.writeBoolean(fMetaTags != null);
		if (fMetaTags != null)
		{
			anOutputStream.writeInt(fMetaTags.size());
	        Iterator iter = fMetaTags.keySet().iterator();
	        while (iter.hasNext())
	        {
	        	List<SWCMetaTagComment> tagList = fMetaTags.get(iter.next());
	        	anOutputStream.writeInt(tagList.size());
	        	Iterator arrayIter = tagList.iterator();
	        	while (arrayIter.hasNext())
	        	{
	        		SWCMetaTagComment tag = (SWCMetaTagComment)arrayIter.next();
	        		tag.writeObjectData(anOutputStream);
	        	}
	        }
		}
	}
}
