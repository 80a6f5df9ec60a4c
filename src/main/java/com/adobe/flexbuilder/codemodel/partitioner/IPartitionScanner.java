package com.adobe.flexbuilder.codemodel.partitioner;

import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.io.Reader;
import java.util.List;

/**
 * This interface allows you to parse out tokens from a fileReader. This
 * interface breaks up the file into simple chunks (tokens). This
 * allows one to do semantic coloring, write a simple scanner, or just 
 * use your own way.
 * 
 * Different languages implement this, so that we can perform token
 * scanning. 
 */
public interface IPartitionScanner {

	public List<? extends ICMToken> parseTokens(Reader fileReader,
			IDocumentSpecification document, int offset);

}
