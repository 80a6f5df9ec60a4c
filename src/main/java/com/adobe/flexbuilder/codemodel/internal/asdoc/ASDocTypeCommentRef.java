/*
 * Extends a comment source reference with a list of metadata tag references, which are written to
 * the stream after the offsets. Metadata lookups are not answered from the stored references. They
 * come from the full comment the reference resolves to, which must be a type comment to yield
 * anything.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.asdoc.IComment;
import com.adobe.flexbuilder.codemodel.asdoc.IMetaTagComment;
import com.adobe.flexbuilder.codemodel.asdoc.ITypeComment;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ASDocTypeCommentRef extends ASDocCommentRef implements
		ITypeSourceRef {
	
	/**
	 * Null until the first reference is added. The stream keeps null and empty apart through a
	 * presence flag.
	 */
	private List<MetaTagCommentRef> fMetaTagRefs;

	public ASDocTypeCommentRef(ASDocCommentRef otherCommentRef) {
		super(otherCommentRef);
	}
	
	public ASDocTypeCommentRef()
	{
		fStart = 0;
		fEnd = 0;
	}
	
	public ASDocTypeCommentRef(ObjectInputStream internalStream) throws Exception
	{
		// readObjectData here is this class's override, so both the offsets and the tag list are
		// read.
		this.readObjectData(internalStream);
	}

	/**
	 * add a fully qualified "meta tag reference"
	 */
	public void addMetaCommentRef(MetaTagCommentRef token) {
		if( fMetaTagRefs == null )
		{
			fMetaTagRefs = new ArrayList<MetaTagCommentRef>(2);
		}
		fMetaTagRefs.add(token);
	}

	/**
	 * @see com.adobe.flexbuilder.codemodel.internal.asdoc.ITypeSourceRef#getMetaTagSourceRefs()
	 */
	public MetaTagCommentRef[] getMetaTagSourceRefs() {
		if( fMetaTagRefs != null )
		{
			return fMetaTagRefs.toArray(new MetaTagCommentRef[0]);
		}
		return new MetaTagCommentRef[0];
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.asdoc.ITypeComment#getMetaTagComment(java.lang.String)
	 */
	public IMetaTagComment[] getMetaTagComment(String aMetaTagName) {
		// Each call starts a fresh RecursionGuard, so no guard state carries over between lookups.
		IComment comment = this.getASDocComment(true, new RecursionGuard());
		if( comment instanceof ITypeComment )
		{
			return ((ITypeComment)comment).getMetaTagComment(aMetaTagName);
		}
		return new IMetaTagComment[0];
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocCommentRef#readObjectData(java.io.ObjectInputStream)
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream)
			throws Exception {
		super.readObjectData(anInputStream);
		
		// Stream order after the offsets is a flag, then, when the flag is true, a count followed
		// by that many tag references. writeObjectData must produce the same order.
		if( anInputStream.readBoolean() )
		{
			int tagCount = anInputStream.readInt();
			fMetaTagRefs = new ArrayList<MetaTagCommentRef>(tagCount);
			for( int i = 0; i < tagCount; i++ )
			{
				fMetaTagRefs.add(new MetaTagCommentRef(anInputStream));
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocCommentRef#writeObjectData(java.io.ObjectOutputStream)
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream)
			throws Exception {
		super.writeObjectData(anOutputStream);
		
		// if the tag refs != null, then true, then write them
		anOutputStream.writeBoolean(fMetaTagRefs != null);
		if( fMetaTagRefs != null )
		{
			anOutputStream.writeInt(fMetaTagRefs.size());
			for( MetaTagCommentRef ref: fMetaTagRefs )
			{
				ref.writeObjectData(anOutputStream);
			}
		}
	}
}
