package com.adobe.flexbuilder.codemodel.internal.common;

import java.io.ByteArrayOutputStream;

/**
 * Provides DIRECT access to the byte array in use, so that callers don't need
 * to make a copy of it.
 */
public class DAByteArrayOutputStream extends ByteArrayOutputStream
{
	public DAByteArrayOutputStream()
	{
	}
    
	/**
	 * @param initSize the initial buffer size
	 */
	public DAByteArrayOutputStream(int initSize)
	{
		super(initSize);
	}
	
	/**
	 * Returns the direct array
	 * @return The direct array so we don't need to make an extra copy
	 */
    public synchronized byte[] getDirectByteArray()
    {
        return buf;
    }
}
