/*
 * Supplies a file's content from a string held in memory instead of reading the file at its path.
 * Equality requires both the same contents and the same path, while the hash uses only the path,
 * so equal objects always hash alike.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;

import java.io.FileNotFoundException;
import java.io.Reader;

public class FileContentSpecification extends BaseFileSpecification {

	protected String fContents;
	
	public FileContentSpecification (String contents, String path) {
		super(path);
		fContents = contents;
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
		if (!(obj instanceof FileContentSpecification))
			return false;
		FileContentSpecification other = (FileContentSpecification) obj;
		if (fContents == null) {
			if (other.fContents != null)
				return false;
		} else if (!fContents.equals(other.fContents))
			return false;
		if (fPath == null) {
			if (other.fPath != null)
				return false;
		} else if (!fPath.equals(other.fPath))
			return false;
		return true;
	}

	/**
	 * The reader is built over the held string, so this body never touches the file system even
	 * though it declares FileNotFoundException.
	 */
	public Reader createReader() throws FileNotFoundException {
		return new NonLockingStringReader(fContents);
	}
	
	public long getLastModified() {
		// Reports one more than the base class value, so the result differs from what the base
		// computes for the same path.
		return super.getLastModified() + 1;
	}
	
	

}
