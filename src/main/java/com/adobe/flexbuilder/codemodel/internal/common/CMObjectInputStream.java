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
	 * The string table stream of the instance being constructed on this thread.
	 */
	private static final ThreadLocal<DataInputStream> sPendingStringCache = new ThreadLocal<DataInputStream>();

	/**
	 * Reads the whole string table and closes its stream.
	 * @param in the stream of the objects
	 * @param stringCache the stream of the string table
	 */
	public CMObjectInputStream(InputStream in, DataInputStream stringCache) throws IOException
	{
		super(pending(in, stringCache));
		try
		{
			int count = stringCache.readInt();
			if (count < 0)
				throw new IOException("Corrupt string table"); //$NON-NLS-1$
			fStrings = new String[count];
			for (int i = 0; i < count; i++)
				fStrings[i] = stringCache.readUTF().intern();
		}
		finally
		{
			stringCache.close();
		}
	}

	private static InputStream pending(InputStream in, DataInputStream stringCache)
	{
		sPendingStringCache.set(stringCache);
		return in;
	}

	protected void readStreamHeader() throws IOException
	{
		DataInputStream stringCache = sPendingStringCache.get();
		sPendingStringCache.remove();
		try
		{
			super.readStreamHeader();
		}
		catch (IOException e)
		{
			if (stringCache != null)
				stringCache.close();
			throw e;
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
