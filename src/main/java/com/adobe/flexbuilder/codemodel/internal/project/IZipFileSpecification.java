/*
 * Extends a file specification with zip access: iterate entry names, check for an entry, open a
 * stream for one entry, and close the archive.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public interface IZipFileSpecification extends IFileSpecification {

	public InputStream getEntryStream(String fileName) throws IOException;

	public Iterator<String> getEntries();

	public void close() throws IOException;

	public boolean hasEntry(String actualPath);
	
}
