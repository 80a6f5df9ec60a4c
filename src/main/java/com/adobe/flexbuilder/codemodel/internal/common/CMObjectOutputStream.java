package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Object output stream that writes each string once: {@link #writeUTF(String)} writes the
 * index of the string in a string table, and {@link #close()} writes the table to its own file.
 * {@link CMObjectInputStream} reads both back.
 */
public class CMObjectOutputStream extends ObjectOutputStream
{
	/**
	 * The index of each string written so far.
	 */
	private final HashMap<String, Integer> fStringIndices = new HashMap<String, Integer>();

	/**
	 * The strings in index order.
	 */
	private final ArrayList<String> fStrings = new ArrayList<String>();

	/**
	 * The file the string table goes to.
	 */
	private final File fStringCache;

	/**
	 * True once the string table has been written.
	 */
	private boolean fClosed;

	/**
	 * @param out the stream of the objects
	 * @param stringCache the file of the string table
	 */
	public CMObjectOutputStream(OutputStream out, File stringCache) throws IOException
	{
		super(out);
		fStringCache = stringCache;
	}

	/**
	 * Writes the table index of the string (-1 for null).
	 */
	public void writeUTF(String s) throws IOException
	{
		if (s == null)
		{
			writeInt(-1);
			return;
		}
		Integer index = fStringIndices.get(s);
		if (index == null)
		{
			index = Integer.valueOf(fStrings.size());
			fStrings.add(s);
			fStringIndices.put(s, index);
		}
		writeInt(index.intValue());
	}

	/**
	 * Closes the stream, then writes the string table: the count, then each string.
	 */
	public void close() throws IOException
	{
		super.close();
		if (fClosed)
			return;
		fClosed = true;
		DataOutputStream table = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fStringCache)));
		try
		{
			table.writeInt(fStrings.size());
			for (int i = 0; i < fStrings.size(); i++)
				table.writeUTF(fStrings.get(i));
		}
		finally
		{
			table.close();
		}
	}
}
