/*
 * Records where an ASDoc comment sits in its source, as start and end offsets taken from the lexer
 * token. It reaches the comment's file path through the definition that the reference decorates.
 * The offsets are the only state written to or read from a stream. The definition link comes from
 * the base class and is carried over only by the copy constructor.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import antlr.Token;

import com.adobe.flexbuilder.codemodel.asdoc.ICommentSourceReference;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.internal.parsing.TokenBase;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * ASDoc "synthetic" class.  An ASDoc basic comment reference is the structure 
 * which links a definition to it's ASDoc comment, which can only be 
 * resolved after a coplete hierarchical scope model is established for the
 * definition.  This structure holds the start and end offsets of the comment
 * and a reference to the concrete definition which it decorates.
 * 
 *  ICommentReference is the marker interface presented to a given symbol ref 
 *  which declares that it refernces a real comment.
 */
public class ASDocCommentRef extends BaseCommentRef implements ICommentSourceReference {

	protected int fStart;
	protected int fEnd;

	/**
	 * The token must be a TokenBase, because its start and end offsets are read through that type.
	 */
	public ASDocCommentRef(Token commentToken) {
		fStart = ((TokenBase)commentToken).getStart();
		fEnd = ((TokenBase)commentToken).getEnd();
	}

	public ASDocCommentRef()
	{
		
	}
	
	public ASDocCommentRef(ObjectInputStream inputStream) throws Exception
	{
		// This calls the overridable readObjectData, so a subclass override runs here and reads
		// its own extra data as well.
		this.readObjectData(inputStream);
	}
	
	
	public ASDocCommentRef(ASDocCommentRef otherCommentRef) {
		fStart = otherCommentRef.getStart();
		fEnd = otherCommentRef.getEnd();
		this.fDefinitionLink = otherCommentRef.fDefinitionLink;
	}
	
	public int getStart()
	{
		return fStart;
	}
	
	public int getEnd()
	{
		return fEnd;
	}

	/**
	 * @see com.adobe.flexbuilder.codemodel.asdoc.ICommentSourceReference#getCommentPath()
	 */
	public IPath getCommentPath() {
		// Returns null when no definition is linked or the definition reports no containing file.
		IDocumentableDefinition definition = this.resolveDecoratedDefinition();
		if( definition != null )
		{
			String path = definition.getContainingFilePath();
			if( path != null )
			{
				return new Path(path);
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.asdoc.BaseCommentRef#readObjectData(java.io.ObjectInputStream)
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream)
			throws Exception {
		// Must read in the same order that writeObjectData writes: start first, then end.
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();
		 
	}

	/* (non-Javadoc)
	 * @see com.adobe.flexbuilder.codemodel.internal.asdoc.BaseCommentRef#writeObjectData(java.io.ObjectOutputStream)
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream)
			throws Exception {
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);
	}
}
