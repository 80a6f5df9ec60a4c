package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.io.Reader;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.eclipse.core.runtime.IPath;

public class SearchDocumentFactory {

	public SearchDocumentFactory(){}
	
	protected Reader getTokenReader( ICMToken[] tokens )
	{
		return new SearchTokenReader( tokens );
	}
	
	/**
	 * Use this method to create a document to index
	 * @param projectPath - the path stored in the project field
	 * @param spec - standard IFileSpecification
	 * @param tokens - the tokens to index
	 * @return - a Lucene document to index
	 */
	public Document createDocument( IPath projectPath, IFileSpecification spec, ICMToken[] tokens )
	{
		Document document = new Document();
        document.add(new Field("timestamp", Long.toString(spec.getLastModified()), Field.Store.YES, Field.Index.NOT_ANALYZED));
        document.add(new Field("path", spec.getPath(), Field.Store.YES, Field.Index.NOT_ANALYZED));
		document.add(new Field("contents", this.getTokenReader( tokens ), Field.TermVector.WITH_OFFSETS));
		document.add(new Field("project", projectPath.toOSString(), Field.Store.YES, Field.Index.NOT_ANALYZED));
		return document;
	}
}
