/*
 * Error location record holding a start offset, length, line and file path, taken from a token or
 * left at zero for errors without one. equals and hashCode are derived from that location and the
 * path.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

/**
 * Inherits start offset, length and line number from a parent token.
 */
public class SyntaxError implements ISyntaxError
{
	protected int fStart;
	protected int fLength;
	protected int fLine;
	protected String fPath;

	/**
	 * Constructor.
	 * @param token Token used to determine location and length.
	 */
	public SyntaxError(ASToken token, String filePath)
	{
		// With a null token, every field, including the path, keeps its default of 0 or null.
		if (token != null)
		{
			fStart = token.fStart;
			// The length is at least 1, so a zero-width token with start 10 and end 10 still
			// yields a one-character span.
			fLength = Math.max(token.fEnd - token.fStart, 1);
			fLine = token.fLine;
			fPath = filePath;
		}
	}

	
	/**
	 * Constructor used when error has no relation to a particular token, such as a generic compile error.
	 */
	public SyntaxError(String filePath)
	{
		fPath = filePath;
		fStart = 0;
		fLength = 0;
		fLine = 0;
	}


	/**
	 * The start offset of the token causing the error.
	 * @return The start offset of the token causing the error. 
	 */
	public int getOffset()
	{
		return fStart;
	}
	
	
	/**
	 * Length of the token causing the error.
	 * @return Length of the token causing the error.
	 */
	public int getLength()
	{
		return fLength;
	}
	

	/**
	 * Line number of the start of the token causing the error.
	 * @return Line number of the start of the token causing the error.
	 */
	public int getLine()
	{
		return fLine;
	}

	@Override
	public String getFilePath()
	{
		return fPath;
	}

	public int hashCode()
	{
		int sum = fStart + fLength + fLine;
		return new String(new StringBuilder(String.valueOf(sum)).append(fPath).toString()).hashCode();
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof SyntaxError)
		{
			// Instances of any subclass match too when offset, length and path agree.
			if (  (((SyntaxError)obj).fStart == fStart)
			  && (((SyntaxError)obj).fLength == fLength)
			  && (((SyntaxError)obj).fPath == null ? fPath == null : (fPath != null && ((SyntaxError)obj).fPath.compareTo(fPath) == 0)) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return super.equals(obj);
		}
	}
}
