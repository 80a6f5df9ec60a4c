package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;

import java.io.Reader;

/**
 * A file whose contents come from an open editor document rather than from the disk.
 */
public class FileDocumentSpecification extends FileSpecification
{
	/**
	 * The open document holding the file's (possibly unsaved) text.
	 */
	private final IDocumentSpecification fDocument;

	/**
	 * @param path the path of the file
	 * @param document the open document of the file
	 */
	public FileDocumentSpecification(String path, IDocumentSpecification document)
	{
		super(path);
		fDocument = document;
	}

	/**
	 * @return the open document of the file
	 */
	public IDocumentSpecification getDocument()
	{
		return fDocument;
	}

	/**
	 * @return a reader over the document's current text
	 */
	public Reader createReader()
	{
		return new NonLockingStringReader(fDocument.get());
	}

	/**
	 * @return a time after the file's time on disk: the document is newer than the file
	 */
	public long getLastModified()
	{
		return super.getLastModified() + 1;
	}

	/**
	 * @return true; the document is open
	 */
	public boolean isOpen()
	{
		return true;
	}
}
