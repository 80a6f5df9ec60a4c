/*
 * Holds one search hit as a file path with start and end offsets, plus a match potential between 0
 * and 1. Identity depends only on path and offsets: hashCode hashes the toString text, which
 * leaves out the potential, and equals compares that text.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;

/**
 * This is a basic implementation of an occurrence with the possible values being the path, start index, and end index.
 */
public class Occurrence implements IOccurrence
{	
	/**
	 * Constructor.
	 * @param filePath the path of the file
	 * @param offset the basic value of the start offset in the file
	 * @param end the basic value of the end offset in the file
	 */
	public Occurrence(String filePath, int offset, int end)
	{
		fPath = filePath;
		fEnd = end;
		// The potential is not set here and stays 0.0, so the occurrence is unconfirmed until
		// setMatchPotential is given 1 or more.
		fStart = offset;
	}
	
	/**
	 * Constructor.
	 * @param copy the IOccurrence to copy to this instance
	 */
	public Occurrence(IOccurrence copy)
	{
		fPath = copy.getPath();
		fStart = copy.getStart();
		fEnd = copy.getEnd();
		// Unlike the three-argument constructor, this one carries over the source's match
		// potential.
		fPotential = copy.getMatchPotential();
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.search.IOccurrence#getEnd()
	 */
	public int getEnd()
	{
		return fEnd;
	}

	/*
	 * @see com.adobe.flexbuilder.codemodel.search.IOccurrence#getLength()
	 */
	public int getLength()
	{
		// Length is end minus start, so start 3 and end 8 give 5.
		return fEnd - fStart;
	}

	/*
	 * @see com.adobe.flexbuilder.codemodel.search.IOccurrence#getPath()
	 */
	public String getPath()
	{
		return fPath;
	}

	/*
	 * @see com.adobe.flexbuilder.codemodel.search.IOccurrence#getStart()
	 */
	public int getStart()
	{
		return fStart;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.search.IOccurrence#getFileSpecification()
	 */
	public IFileSpecification getFileSpecification()
	{
		// A new file specification is built from the stored path on every call.
		return new FileSpecification(fPath);
	}

	/**
	 * Generates a string representation of this instance.
	 * @return the path, start and end of this instance
	 */
	public String toString()
	{
		return "Path:" + fPath + "(start: " + fStart + ", end: " + fEnd + ")";
	}
	
	/**
	 * Gets the hash value for this instance; used for quick equality comparissons.
	 * @return the hash value for this instance
	 */
	public int hashCode()
	{
		// The text looks like Path:a.mxml(start: 3, end: 8), so two occurrences at the same path
		// and offsets hash alike whatever their potentials.
		return toString().hashCode();
	}
	
	/**
	 * Determines if the provided object is equal to this instance.
	 * @param other the object to check equality on
	 * @return true if the object is equal to this instance
	 */
	public boolean equals(Object other)
	{
		if (other instanceof Occurrence)
		{
			if (((Occurrence)other).toString().equals(this.toString()))
				return true;
			return false;
		}
		// Anything that is not an Occurrence falls back to Object's identity comparison.
		return super.equals(other);
	}
	
	/**
 	 * Sets the value that the IDefinition was found at this location.
	 * The value is clamped between 0 and 1.
	 * @param value the value to set the potential to
	 * @see #getMatchPotential()
	 * @see #isConfirmedMatch()
	 */
	public void setMatchPotential(double value)
	{
		// Out-of-range values are clamped, not rejected: -0.5 becomes 0.0, and 2.5 becomes 1.0,
		// which makes the occurrence confirmed.
		if (value < 0)
			fPotential = 0.0;
		else if (value > 1)
			fPotential = 1.0;
		else
			fPotential = value;
	}	
	
	/**
 	 * Gets the value that the IDefinition was found at this location.
	 * The value lies between 0 and 1.
	 * @return the value of the potential
	 * @see #setMatchPotential(double)
	 * @see #isConfirmedMatch()
 	 */
	public double getMatchPotential()
	{
		return fPotential;
	}
	
	/**
	 * Returns true if the occurrence is an absolute known occurrence.
	 * @return true if this occurrence is an absolute known occurrence
	 */
	public boolean isConfirmedMatch()
	{
		// Only a potential of exactly 1.0 counts, so 0.999 is still unconfirmed.
		if (fPotential == 1.0)
			return true;
		return false;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.search.IOccurrence#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter)
	{
		// Adaptation is handed to the workspace, with this occurrence as the object to adapt.
		return CMFactoryInternal.getWorkspace().getAdapter(this, adapter);
	}

	// Basic properties
	/**
	 * Path to the file.
	 */
	protected String fPath;
	
	/**
	 * End offset of the occurrence.
	 */
	protected int fEnd;
	
	/**
	 * Start offset of the occurrence.
	 */
	protected int fStart;
	
	/**
	 * Potential value.
	 */
	protected double fPotential;
}
