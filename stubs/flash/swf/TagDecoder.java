// Stand-in for an outside class (a SWF reader) that is not available to the code model.
// Written from its callers and the public SWF format specification only.
package flash.swf;

import flash.swf.tags.DoABC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;

/**
 * Reads the SWF container: the header (plain "FWS" or zlib-compressed "CWS"), the frame size
 * rectangle, frame rate and count, then the tag records. ShowFrame, End and the DoABC tags (code
 * 82 with flags and name, code 72 without) are passed to a {@link MovieDecoder}; other tags are
 * skipped.
 */
public class TagDecoder
{
	private static final int TAG_END = 0;
	private static final int TAG_SHOW_FRAME = 1;
	private static final int TAG_DO_ABC_NO_NAME = 72;
	private static final int TAG_DO_ABC = 82;

	private final InputStream fIn;
	private byte[] fData;
	private int fPos;

	/**
	 * Creates a decoder reading the SWF from the stream.
	 */
	public TagDecoder(InputStream in)
	{
		fIn = in;
	}

	/**
	 * Reads the whole SWF and reports its tags to the handler.
	 */
	public void parse(MovieDecoder handler) throws IOException
	{
		if (fIn == null)
			throw new IOException("no SWF data");
		byte[] header = new byte[8];
		int read = 0;
		while (read < 8)
		{
			int n = fIn.read(header, read, 8 - read);
			if (n < 0)
				throw new IOException("SWF header is truncated");
			read += n;
		}
		String signature = new String(header, 0, 3, StandardCharsets.ISO_8859_1);
		if (signature.equals("FWS"))
			fData = readAll(fIn);
		else if (signature.equals("CWS"))
			fData = readAll(new InflaterInputStream(fIn));
		else if (signature.equals("ZWS"))
			throw new IOException("LZMA-compressed SWF (ZWS) is not supported");
		else
			throw new IOException("not a SWF file");
		fPos = 0;

		// frame size RECT: 5 bits nbits, then 4 * nbits bits, padded to a byte
		int nbits = (u8() >> 3) & 0x1F;
		int rectBytes = (5 + 4 * nbits + 7) / 8;
		skip(rectBytes - 1);
		u16(); // frame rate
		u16(); // frame count

		while (fPos < fData.length)
		{
			int codeAndLength = u16();
			int code = codeAndLength >> 6;
			long length = codeAndLength & 0x3F;
			if (length == 0x3F)
				length = u32();
			if (length > fData.length - fPos)
				throw new IOException("SWF tag " + code + " is truncated");
			int start = fPos;
			int end = start + (int)length;
			if (code == TAG_END)
				break;
			else if (code == TAG_SHOW_FRAME)
				handler.showFrame();
			else if (code == TAG_DO_ABC)
			{
				if (length < 4)
					throw new IOException("DoABC tag is truncated");
				u32(); // flags
				int nameStart = fPos;
				while (fPos < end && fData[fPos] != 0)
					fPos++;
				String name = new String(fData, nameStart, fPos - nameStart, StandardCharsets.UTF_8);
				fPos = Math.min(fPos + 1, end);
				handler.doABC(new DoABC(name, copy(fPos, end)));
			}
			else if (code == TAG_DO_ABC_NO_NAME)
				handler.doABC(new DoABC("", copy(start, end)));
			fPos = end;
		}
		handler.finish();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private byte[] copy(int from, int to)
	{
		byte[] bytes = new byte[to - from];
		System.arraycopy(fData, from, bytes, 0, bytes.length);
		return bytes;
	}

	private void skip(int count) throws IOException
	{
		if (fPos + count > fData.length)
			throw new IOException("SWF data ends early");
		fPos += count;
	}

	private int u8() throws IOException
	{
		if (fPos >= fData.length)
			throw new IOException("SWF data ends early");
		return fData[fPos++] & 0xFF;
	}

	private int u16() throws IOException
	{
		return u8() | (u8() << 8);
	}

	private long u32() throws IOException
	{
		return u16() | ((long)u16() << 16);
	}
}
