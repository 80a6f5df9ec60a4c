package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Buffered reader over a file that knows the length of the file.
 */
public class CMBufferedReader extends BufferedReader implements ILengthAwareReader
{
	/**
	 * The length of the file read.
	 */
	private long fLength;

	/**
	 * @param in the reader to buffer
	 */
	public CMBufferedReader(Reader in)
	{
		super(in);
	}

	/**
	 * @param length the length of the file read
	 */
	public void setLength(long length)
	{
		fLength = length;
	}

	/**
	 * @return the length of the file read
	 */
	public long getLength()
	{
		return fLength;
	}

	/**
	 * @return {@link ILengthAwareReader.InputType#FILE}
	 */
	public InputType getInputType()
	{
		return InputType.FILE;
	}
}
