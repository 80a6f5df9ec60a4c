package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;

import java.io.IOException;
import java.io.Reader;

/**
 * This is a lazy implementation of a reader which will first read the data from
 * a delegate reader and then when that reader is exhausted will generate
 * additional data based on the string passed.
 * <p>
 * It is useful to add data to the stream on demand.
 * 
 */
public class FakingReader extends Reader 
{
	protected Reader					fReader;
	protected NonLockingStringReader	fFakeReader;
	protected boolean					fReadingFakeCharacters;

	// public API ===========================================================

	/**
	 * A reader which input from a stream and adds a string as needed.
	 * 
	 * @param reader The reader to read first. It is closed when this reader is closed.
	 * @param extraData Data to add onto the end of the other reader.
	 */
	public FakingReader(Reader reader, String extraData) {
		fReader = reader;
		fFakeReader = new NonLockingStringReader(extraData);
		fReadingFakeCharacters = false;
	}

	@Override
	public void close() throws IOException {
		fReader.close();
	}

	// Abstract Reader methods =============================================

	@Override
	public int read(char cbuf[], int off, int len) throws IOException {
		if (fReadingFakeCharacters) {
			return fFakeReader.read(cbuf, off, len);
		} else {
			int numRead = fReader.read(cbuf, off, len);
			if (numRead == -1) {
				fReadingFakeCharacters = true;
				return fFakeReader.read(cbuf, off, len);
			} else {
				return numRead;
			}
		}
	}
}
