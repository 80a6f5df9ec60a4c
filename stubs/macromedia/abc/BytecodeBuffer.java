// Stand-in for an outside class (an ABC bytecode reader) that is not available to the code model.
// Written from its callers and the public AVM2 format specification only.
package macromedia.abc;

import java.nio.charset.StandardCharsets;

/**
 * Reads the primitive ABC data types (u8, u16, variable-length u30/u32/s32, d64, strings) from a
 * byte array with a cursor of its own. Copies share the bytes but not the cursor.
 */
public class BytecodeBuffer
{
	private final byte[] fBytes;
	private int fPos;

	/**
	 * Wraps the ABC bytes, cursor at 0.
	 */
	public BytecodeBuffer(byte[] bytes)
	{
		this(bytes, 0);
	}

	/**
	 * Wraps the bytes with the cursor at the given position.
	 */
	public BytecodeBuffer(byte[] bytes, int pos)
	{
		fBytes = bytes != null ? bytes : new byte[0];
		fPos = pos;
	}

	/**
	 * Returns the underlying bytes.
	 */
	public byte[] bytes()
	{
		return fBytes;
	}

	/**
	 * Returns the cursor position.
	 */
	public int pos()
	{
		return fPos;
	}

	private void need(int count) throws DecoderException
	{
		if (fPos < 0 || fPos + count > fBytes.length)
			throw new DecoderException("ABC data ends early at byte " + fPos);
	}

	/**
	 * Reads an unsigned byte.
	 */
	public int readU8() throws DecoderException
	{
		need(1);
		return fBytes[fPos++] & 0xFF;
	}

	/**
	 * Reads an unsigned 16-bit little-endian value.
	 */
	public int readU16() throws DecoderException
	{
		need(2);
		int value = (fBytes[fPos] & 0xFF) | ((fBytes[fPos + 1] & 0xFF) << 8);
		fPos += 2;
		return value;
	}

	/**
	 * Reads a variable-length value (1-5 bytes, 7 bits each, low group first) as an unsigned 32-bit
	 * value.
	 */
	public long readU32() throws DecoderException
	{
		long value = 0;
		for (int i = 0; i < 5; i++)
		{
			int b = readU8();
			value |= ((long)(b & 0x7F)) << (7 * i);
			if ((b & 0x80) == 0)
				break;
		}
		return value & 0xFFFFFFFFL;
	}

	/**
	 * Reads a variable-length index or count; it must fit in 30 bits.
	 */
	public int readU30() throws DecoderException
	{
		long value = readU32();
		if (value > 0x3FFFFFFFL)
			throw new DecoderException("u30 value out of range at byte " + fPos);
		return (int)value;
	}

	/**
	 * Reads a variable-length signed 32-bit value.
	 */
	public int readS32() throws DecoderException
	{
		return (int)readU32();
	}

	/**
	 * Reads an 8-byte little-endian IEEE 754 double.
	 */
	public double readDouble() throws DecoderException
	{
		need(8);
		long bits = 0;
		for (int i = 7; i >= 0; i--)
			bits = (bits << 8) | (fBytes[fPos + i] & 0xFF);
		fPos += 8;
		return Double.longBitsToDouble(bits);
	}

	/**
	 * Reads a string: u30 byte length, then UTF-8 bytes.
	 */
	public String readString() throws DecoderException
	{
		int length = readU30();
		need(length);
		String value = new String(fBytes, fPos, length, StandardCharsets.UTF_8);
		fPos += length;
		return value;
	}
}
