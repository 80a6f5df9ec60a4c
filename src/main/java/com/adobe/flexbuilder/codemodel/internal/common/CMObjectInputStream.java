package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Object input stream for the output of {@link CMObjectOutputStream}: {@link #readUTF()} reads
 * a string-table index and returns the string of the table read in the constructor.
 */
public class CMObjectInputStream extends ObjectInputStream
{
	/**
	 * The string table.
	 */
	private final String[] fStrings;

	/**
	 * Reads the whole string table and closes its stream, then the object stream's header.
	 * @param in the stream of the objects
	 * @param stringCache the stream of the string table
	 */
	public CMObjectInputStream(InputStream in, DataInputStream stringCache) throws IOException
	{
		this(in, readStrings(stringCache));
	}

	private CMObjectInputStream(InputStream in, String[] strings) throws IOException
	{
		super(in);
		fStrings = strings;
	}

	private static String[] readStrings(DataInputStream stringCache) throws IOException
	{
		try
		{
			int count = stringCache.readInt();
			if (count < 0)
				throw new IOException("Corrupt string table"); //$NON-NLS-1$
			String[] strings = new String[count];
			for (int i = 0; i < count; i++)
				strings[i] = stringCache.readUTF().intern();
			return strings;
		}
		finally
		{
			stringCache.close();
		}
	}

	/**
	 * @return the string of the table index read (null for -1)
	 */
	public String readUTF() throws IOException
	{
		int index = readInt();
		if (index == -1)
			return null;
		if (index < 0 || index >= fStrings.length)
			throw new IOException("String index out of range: " + index); //$NON-NLS-1$
		return fStrings[index];
	}
}
