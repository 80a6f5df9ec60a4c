/*
 * Provides the search index for ActionScript source files on top of BaseSearchDataProvider, using
 * the index name "ASReferenceIndex". Each file is tokenized with ASTokenizer, keeping identifiers,
 * string literals and namespace tokens, and files inside the project output folder are kept out of
 * the index for add, change and delete events. During findOccurrences the base class calls accept
 * for candidate references; the first call creates a DefinitionVerifier that the rest of that
 * search reuses, and it is cleared before and after every search.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ISearchCollector;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;

import java.io.FileNotFoundException;

import org.apache.lucene.analysis.Analyzer;
import org.eclipse.core.runtime.Path;

public class ASSearchDataProvider extends BaseSearchDataProvider
{
    /**
     * Lives only for the duration of one findOccurrences call and is null between searches.
     */
    private DefinitionVerifier fVerifier;
    
    /**
     * Constructor
     */
    protected ASSearchDataProvider()
    {
        super("ASReferenceIndex");   
        // The index is started in the constructor, so a provider is ready as soon as it is
        // created.
        start();
    }
    
    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#getValidExtension
     */
    public String getValidExtension()
    {
        return "as"; //$NON-NLS-1$
    }
    
    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#getTokenAnalyzer
     */
    protected Analyzer getTokenAnalyzer()
    {
        return new SearchTokenAnalyzer();
    }
    
    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#getTokenData
     */
    protected ICMToken[] getTokenData(IProject project, IFileSpecification spec)
    {
        try
        {
            ASTokenizer tokenizer = ASTokenizer.getTokenizer();
            // Metadata is not tokenized specially for indexing.
            tokenizer.setIsMetadataAware(false);
            tokenizer.setFixTokens(false);
            
            // The filter keeps identifiers, string literals and namespace tokens; every other
            // token type is left out of the index.
            return tokenizer.parseTokens(spec.createReader(), ASTokenFilter.ALL_TEXT_AND_IDENTIFIERS_FILTER);
        }
        catch (FileNotFoundException e)
        {
            // A file that cannot be opened indexes as having no tokens instead of failing the
            // update.
            return new ICMToken[0];
        }
    }
    
    /**
     * Overrides the base class's RAM buffer size with 1.0.
     */
    protected double getRAMBufferSize()
    {
        return 1.0;
    }

    /**
     * Synchronized so that the shared verifier belongs to one search at a time; clearing before
     * and after keeps state from a previous search out of this one.
     */
    public synchronized void findOccurrences(IQuery query, SearchFilter filter, ISearchCollector collector)
    {        
        if (fVerifier != null)
            fVerifier.clear();
        fVerifier = null;
        
        super.findOccurrences(query, filter, collector);
        
        if (fVerifier != null)
            fVerifier.clear();
        fVerifier = null;
    }
    
    public IOccurrence accept(IDefinition definition, IOccurrence reference, SearchFilter filter, IProjectSpecification spec)
    {
        // The definition is set only when the verifier is created, so in later calls of the same
        // search the definition argument is ignored and only the project specification is updated.
        if (fVerifier == null)
        {
            fVerifier = new DefinitionVerifier(spec);
            fVerifier.setDefinition(definition);
        }
        else
            fVerifier.setProjectSpecification(spec);
        
        return fVerifier.accept(reference, filter);
    }
    
    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#fileAdded
     */
    public synchronized void fileAdded(IProject project, IFileSpecification spec)
    {
        // Files under the project output folder are never passed on to the base class, and the
        // same test guards fileChanged and fileDeleted.
        if (!project.getSpecification().isInOutputFolder(new Path(spec.getPath())))
            super.fileAdded(project, spec);
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#fileChanged
     */
    public synchronized void fileChanged(IProject project, IFileSpecification fileSpec)
    {
        if (!project.getSpecification().isInOutputFolder(new Path(fileSpec.getPath())))
            super.fileChanged(project, fileSpec);
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.search.BaseSearchDataProvider#fileDeleted
     */
    public synchronized void fileDeleted(IProject project, IFileSpecification spec)
    {
        if (!project.getSpecification().isInOutputFolder(new Path(spec.getPath())))
            super.fileDeleted(project, spec);
    }
}
