/*
 * Stores a set of ASModifier values as id bits OR-ed into a short, together with the smallest
 * non-negative source start among the modifier nodes added. Serialization writes the bits as a
 * short and then the start as an int, and readObjectData reads them back in that same order. Two
 * sets are equal only when both the bits and the start match.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ModifiersSet implements ISerializable
{

	/** The underlying modifier bits/flags */
	private short fBits = 0;
	/**
	 * A start of -1 means that no added modifier node had a source position.
	 */
	private int fStart = -1;
	
	/**
	 * Create a ModifiersSet by deserializing from the supplied ObjectInputStream.
	 */
	public ModifiersSet(ObjectInputStream anInputStream)	throws IOException
	{
		readObjectData(anInputStream);
	}
	public ModifiersSet()
	{
		//nothing more to do here...
	}

	
	public void addModifier(ASModifier aModifier)
	{		
		// bitwise or
		fBits |= aModifier.getId();
	}
	
	public void addModifier(ModifierNode modifier)
	{
		// A node without a recognized modifier adds no bits and leaves the start unchanged.
		if(modifier.getModifier() != null)
		{
			fBits |= modifier.getModifier().getId();
			// This keeps the minimum non-negative start; adding starts 12, then -1, then 5 gives
			// 12, then 12, then 5.
			if((fStart == -1 || modifier.getStart() < fStart) && modifier.getStart() >= 0)
			{
				fStart = modifier.getStart();
			}
		}
	}

	
	public int getStart() { return fStart; }

	public boolean hasModifiers()
	{
		if(Integer.bitCount(fBits) > 0 ) return true;
		return false;
	}
		
	public ASModifier[] getAllModifiers()
	{
		ArrayList<ASModifier> retVal = new ArrayList<ASModifier>(ASModifier.MODIFIERS.length);
		
		if(hasModifiers()) {
			for(int i = 0; i < ASModifier.MODIFIERS.length; i++) {
				// A modifier counts as present only when all of its id bits are set, and results
				// come back in MODIFIERS order.
				if( (fBits & ASModifier.MODIFIERS[i].getId()) == ASModifier.MODIFIERS[i].getId() ) {
					retVal.add(ASModifier.MODIFIERS[i]);
				}
			}
		}
		return (ASModifier[])retVal.toArray(new ASModifier[0]);
	}


	
	public boolean hasModifier(ASModifier aModifier)
	{
		if ((fBits & aModifier.getId()) == aModifier.getId()) return true;
		return false;
	}
		
	public boolean equals(Object obj)
	{
		if(!(obj instanceof ModifiersSet))
			return false;
			
		if(this.fBits == ((ModifiersSet)obj).fBits && this.fStart == ((ModifiersSet)obj).fStart)
			return true;
			
		return false;
	}
	
	public void writeObjectData(ObjectOutputStream anOutputStream) throws IOException
	{
		anOutputStream.writeShort(fBits);
		anOutputStream.writeInt(fStart);
	}
	
	public void readObjectData(ObjectInputStream anInputStream) throws IOException
	{
		fBits = anInputStream.readShort();
		fStart = anInputStream.readInt();
	}
}
