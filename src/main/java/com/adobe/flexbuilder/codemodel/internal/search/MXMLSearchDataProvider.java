/*
 * Indexes MXML files for search and checks candidate hits against one definition. getTokenData
 * parses a file, walks it with a converter chosen by MXML version, and returns the tokens the base
 * class indexes. During findOccurrences the base class calls accept for each candidate, and all
 * those calls share one verifier. findOccurrences discards that verifier before and after each
 * search. File add, change and delete events are ignored for paths inside the project's output
 * folder.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLDataWalker;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASTypeConverter;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ISearchCollector;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.eclipse.core.runtime.Path;

/**
 * This is an index that is able to retrieve references into MXML for a provided definition.
 *
 */
public class MXMLSearchDataProvider extends BaseSearchDataProvider
{	
	/**
	 * Constructor. 
	 */
	protected MXMLSearchDataProvider()
	{
		// The index name reaches the base class before start() runs, so the provider is started as
		// soon as it is built.
		super("MXMLReferenceIndex");
		
		start();
	}
	
	// BaseSearchDataProvider overrides
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#getTokenAnalyzer()
	 */
	protected Analyzer getTokenAnalyzer()
	{
		return new SearchTokenAnalyzer();
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#getValidExtension()
	 */
	public String getValidExtension()
	{
		return "mxml";
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#getRAMBufferSize()
	 */
	protected double getRAMBufferSize()
	{
		return 1.0;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.search.ISearchDataProvider#findOccurrences(com.adobe.flexbuilder.codemodel.search.IQuery, com.adobe.flexbuilder.codemodel.search.SearchFilter, com.adobe.flexbuilder.codemodel.search.ISearchCollector)
	 */
	public synchronized void findOccurrences(IQuery query, SearchFilter filter, ISearchCollector collector)
	{
		// A leftover verifier must go first, because accept binds a definition only when it
		// creates the verifier; a stale one would keep checking the previous search's definition.
		if (fVerifier != null)
		{
			fVerifier.clear();
		}
		fVerifier = null;
		super.findOccurrences(query, filter, collector);
		// Clearing again afterwards releases the verifier built during this search, so it is not
		// held between searches.
		if (fVerifier != null)
		{
			fVerifier.clear();
		}
		fVerifier = null;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#getTokenData(com.adobe.flexbuilder.codemodel.project.IProject, com.adobe.flexbuilder.codemodel.project.IFileSpecification)
	 */
	protected ICMToken[] getTokenData(IProject project, IFileSpecification spec)
	{
		// A parsed file yields its converter's tokens and a missing file yields an empty array;
		// any other exception from reading or walking reaches the caller after the reader is
		// closed.
		ICMToken[] retVal = null;
		
		Reader contents = null;
		try
		{
			contents = spec.createReader();
			MXMLData data = new MXMLData(contents, new Path(spec.getPath()));
			MXMLVersion version = data.getMXMLVersion();
			
			MXMLReferenceConverter converter = null;
			
			// MXML 4 documents get their own converter
			MXMLVersion.VersionDelta delta = version.getDelta(4);
			
			// Only a version whose delta to 4 is equal or equivalent gets the MXML 4 converter;
			// every other delta uses the plain converter.
			if (delta == MXMLVersion.VersionDelta.EQUAL || 
				delta == MXMLVersion.VersionDelta.EQUIVALENT)
			{
				converter = new MXML4ReferenceConverter();
			}
			else
			{
				converter = new MXMLReferenceConverter();
			}
			
			// The walker goes through the parsed data, resolving types against the project, and
			// drives the converter, whose collected tokens are then copied into an array.
			MXMLDataWalker walker = new MXMLDataWalker(data, new MXMLToASTypeConverter(data, project), spec.getPath());
			walker.walkData(converter);
			retVal = converter.getTokens().toArray(new ICMToken[0]);
		}
		catch (FileNotFoundException fnfe)
		{
			CMFactoryInternal.getWorkspace().log("Could not tokenize MXML and convert file", fnfe);
			// A missing file is logged and indexed as having no tokens instead of failing the
			// indexing pass.
			retVal = new ICMToken[0];
		}
		finally
		{
			// clean up
			if (contents != null)
			{
				try
				{
					// The reader is closed on every path; a failure to close is ignored because
					// the result is already decided.
					contents.close();
				}
				catch (IOException ioe){}
			}
		}
		return retVal;
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#accept(com.adobe.flexbuilder.codemodel.definitions.IDefinition, com.adobe.flexbuilder.codemodel.search.IOccurrence, com.adobe.flexbuilder.codemodel.search.SearchFilter, com.adobe.flexbuilder.codemodel.project.IProjectSpecification)
	 */
	public IOccurrence accept(IDefinition definition, IOccurrence reference, SearchFilter filter,
			IProjectSpecification spec)
	{
		// The first call in a search builds the verifier and binds it to this definition; later
		// calls only swap in the current project specification, so the definition passed on those
		// calls is not used.
		if (fVerifier == null)
		{
			fVerifier = new MXMLDefinitonVerifier(spec);
			fVerifier.setDefinition(definition);
		}
		else
		{
			fVerifier.setProjectSpecification(spec);
		}
		return fVerifier.accept(reference, filter);
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#fileAdded(com.adobe.flexbuilder.codemodel.project.IProject, com.adobe.flexbuilder.codemodel.project.IFileSpecification)
	 */
	public synchronized void fileAdded(IProject project, IFileSpecification spec)
	{
		// Files under the project's output folder are not forwarded to the base class; fileChanged
		// and fileDeleted apply the same check.
		if (!project.getSpecification().isInOutputFolder(new Path(spec.getPath())))
		{
			super.fileAdded(project, spec);
		}
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#fileChanged(com.adobe.flexbuilder.codemodel.project.IProject, com.adobe.flexbuilder.codemodel.project.IFileSpecification)
	 */
	public synchronized void fileChanged(IProject project, IFileSpecification fileSpec)
	{
		if (!project.getSpecification().isInOutputFolder(new Path(fileSpec.getPath())))
		{
			super.fileChanged(project, fileSpec);
		}
	}
	
	/*
	 * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#fileDeleted(com.adobe.flexbuilder.codemodel.project.IProject, com.adobe.flexbuilder.codemodel.project.IFileSpecification)
	 */
	public synchronized void fileDeleted(IProject project, IFileSpecification spec)
	{
		if (!project.getSpecification().isInOutputFolder(new Path(spec.getPath())))
		{
			super.fileDeleted(project, spec);
		}
	}
	
	//property used to verify occurrences
	private MXMLDefinitonVerifier fVerifier;
}
