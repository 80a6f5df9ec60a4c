package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.CMBufferedReader;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.ILengthAwareReader;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class FileSpecification extends BaseFileSpecification {
	
	private class UTF8Reader extends BufferedReader implements ILengthAwareReader {
		private long fLength;
		public UTF8Reader(Reader in) {
			super(in);
			try {
				// If we are able to mark, read the first char to see if we have
				// a BOM at the beginning of the file.  This will remove 
				// that from the file's contents.
				if (this.markSupported()) {
					this.mark(1);
					int f = this.read();
					if ((char)f != '\ufeff') {
						this.reset();
					} else {
						// Reset the mark
						this.mark(1); 
					}
				}
			} catch (IOException e) {
				CMFactoryInternal.getWorkspace().log(e.getLocalizedMessage(), e);
			}
		}
		
		public InputType getInputType() {
			return InputType.FILE;
		}
		
		public void setLength(long length) {
			fLength = length;
		}
		public long getLength() {
			return fLength;
		}
	};
	
	public FileSpecification(String path) {
		super(path);
	}
	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fPath == null) ? 0 : fPath.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof BaseFileSpecification))
			return false;
		BaseFileSpecification other = (BaseFileSpecification) obj;
		if (fPath == null) {
			if (other.fPath != null)
				return false;
		} else if (!fPath.equals(other.fPath))
			return false;
		return true;
	}

	public Reader createReader() throws FileNotFoundException {
		File fileHandle = this.getFileHandle();
		if (fileHandle.exists() == false) {
			throw new FileNotFoundException(fileHandle.getAbsolutePath());
		}
		
		BufferedInputStream fis = new BufferedInputStream(new FileInputStream(fileHandle));
		InputStreamReader in = null; 
		try {
			in = new InputStreamReader(fis, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			CMFactoryInternal.getWorkspace().log(e.getLocalizedMessage(), e);
		}
		
		// If we are in a swc file, we don't need to do any encoding work, just use a regular
		// reader.
		if (!SWCFileHandler.endsWithExtension(getPath())) {
			UTF8Reader utf8reader = new UTF8Reader(in);
			utf8reader.setLength(fileHandle.length());
			return utf8reader;
		}
		
		CMBufferedReader bufferedReader = new CMBufferedReader(in);
		bufferedReader.setLength(fileHandle.length());
		
		return bufferedReader;
	}

}
