package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.css.CSSNameConverter;
import com.adobe.flexbuilder.codemodel.css.CSSUtils;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.css.CSSTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSTokenFilter;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLDataWalker;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLToASTypeConverter;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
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
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.Analyzer;
import org.eclipse.core.runtime.Path;

public class CSSSearchDataProvider extends BaseSearchDataProvider
{
	private static final String LANGUAGE = "css";
	// The following pattern is used to search out the "element selectors" in a CSS token.  These include
	// tags, IDs of tags, etc..
	private static Pattern selectorPattern = Pattern.compile("(?:[^\\|]*\\|{1}([^:#]+)(?:(#[^:]+)|:(?:.*))*)|(?:(#[^:]+))|(?:([^:]+)(?::.*)*)");	
	
    /**
     * Creates the provider on the "CSSIndex" index and starts it.
     */
    protected CSSSearchDataProvider()
    {
        super("CSSIndex");
        start();
    }

	@Override
    protected Analyzer getTokenAnalyzer()
    {
        return new CSSTokenAnalyzer();
    }

    /**
     * Gets the valid extension for this DataProvider.  This string should include only the
     * actual extension that this DataProvider supports, not the separating '.'.
     */
	@Override
    public String getValidExtension() 
    {
        return LANGUAGE;
    }

    @Override
    protected double getRAMBufferSize()
    {
        return 0.005;
    }

	@Override
	public IOccurrence accept(IDefinition definition, IOccurrence occurrence, SearchFilter filter, IProjectSpecification projectSpec) {
		CSSDefinitionVerifier verifier = new CSSDefinitionVerifier(projectSpec);
		verifier.setDefinition(definition);
		
		return verifier.accept(occurrence, filter);
	}

	/**
	 * Tokenizes the given file for the index.  CSS files are tokenized directly; for MXML files the
	 * CSS inside their style tags is collected.
	 * @param project The project the file belongs to.
	 * @param fileSpec The file to tokenize.
	 * @return The tokens to index, or an empty array if the file could not be read or is neither CSS nor MXML.
	 */
	@Override
	protected ICMToken[] getTokenData(IProject project, IFileSpecification fileSpec)
	{
		// Take a different path based on the type of file we're tokenizing.
		if (fileSpec.getPath().endsWith("css"))
		{
			CSSTokenizer tokenizer = new CSSTokenizer();
			try
	        {
	            ICMToken[] tokens = tokenizer.parseTokens(fileSpec.createReader(), 0, new CSSTokenFilter()).toArray(new ICMToken[0]);
	            return updateSelectorsAndClassReferences(tokens);            
	        } catch (FileNotFoundException e)
	        {
	            // ignored, no tokens are returned
	        }
		}
		else if (fileSpec.getPath().endsWith("mxml"))
		{
	        // The MXML data object consumes this reader; it is closed below.
	        Reader textReader = null;
			try
	        {
	        	textReader = fileSpec.createReader();
	        	MXMLData data = new MXMLData(textReader, new Path(fileSpec.getPath()));
	        	MXMLDataWalker walker = new MXMLDataWalker(data, new MXMLToASTypeConverter(data, project), fileSpec.getPath());
	        	CSSReferenceConverter converter = new CSSReferenceConverter();
	        	
	        	walker.walkData(converter);
	        	
	        	ICMToken[] tokens = converter.getTokens().toArray(new ICMToken[0]);
	        	return updateSelectorsAndClassReferences(tokens);
	        }
	        catch (FileNotFoundException e)
	        {
	        	CMFactoryInternal.getWorkspace().log("Could not tokenize MXML and convert file", e);
	        }
	        finally
	        {
        		if (textReader != null)
        		{
        			try
                    {
	                    textReader.close();
                    }
                    catch (IOException e)
                    {
	                    // oh well, we tried.
                    }
        		}
	        }
		}
		
		return new ICMToken[0];
	}

	/**
	 * Keeps only the selector and class reference tokens and reduces them to the names that are searched for.
	 * A selector token is replaced by its tag name (the part after a namespace prefix "|", without pseudo
	 * classes after ":"), and an ID selector ("#id") found in it becomes an extra selector token without the "#".
	 * A class reference token gets the class name found in its text, cut down to the part after its last period.
	 * 
	 * @param tokens Array of ICMTokens that need to be looked at to find either selectors or class reference values.
	 * @return An array of tokens, translated from the passed in tokens.
	 */
	private ICMToken[] updateSelectorsAndClassReferences(ICMToken[] tokens) {
		ArrayList<ICMToken> appendedTokens = new ArrayList<ICMToken>();
		for (ICMToken currToken: tokens) {
			// selector token
			if (currToken.getType() == CSSTokenTypes.TOKEN_SELECTOR) {
				CSSToken selector = (CSSToken)currToken;
				Matcher matcher = selectorPattern.matcher(selector.getText());

				// go through all groups.  Tag names are in group 1 or group 4, ID selectors in group 2 or group 3.
				String mainTagName = null;
				String idOrClassSelector = null;
				int idOrClassSelectorStart = 0;
				int idOrClassSelectorEnd = 0;
				
				if (matcher.find()) {
					for (int currParaString = 1; currParaString < matcher.groupCount()+1; ++currParaString) {
						String currGroup = matcher.group(currParaString);
						
						if (currGroup != null) {
							if (currGroup.startsWith("#")) {
								idOrClassSelector = currGroup;
								idOrClassSelectorStart = matcher.start(currParaString);
								idOrClassSelectorEnd = matcher.end(currParaString);
							} else
								mainTagName = currGroup;
						}
					}
				}
				
				// if a tag name was found, replace the token's text with it.
				if (mainTagName != null) {
					selector.setText(mainTagName);
					appendedTokens.add(selector);
				}
				
				if (idOrClassSelector != null) {
					CSSToken subselector = new CSSToken(CSSTokenTypes.TOKEN_SELECTOR, selector.getStart() + idOrClassSelectorStart,
														selector.getStart() + idOrClassSelectorEnd, selector.getLine(), idOrClassSelector.substring(1));
					
					appendedTokens.add(subselector);
				}
			}
			// class reference token
			else if (currToken.getType() == CSSTokenTypes.TOKEN_VALUE) {
				CSSToken classReference = (CSSToken)currToken;
				String text = classReference.getText();
				
				// get the text for this class reference, if applicable.
				String className = CSSUtils.getClassNameInClassReference(text);
				
				// if the class name has a period, keep only what follows the last period.
				if (className != null) {
					int lastPeriod = className.lastIndexOf(".");
					if (lastPeriod != -1)
						className = className.substring(lastPeriod + 1);
					
					classReference.setText(className);
				}
				
				appendedTokens.add(classReference);
			}
		}
		
		return appendedTokens.toArray(new ICMToken[0]);
    }

	/**
     * Finds all occurrences of a query.  For a Query, the CSS name of the searched definition's short name
     * is added as a search term first.
     *
     * @param query A query containing all of the search query details, such as scope information.
     * @param filter The filter for the types of search results.
     * @param collector The ISearchCollector that the found occurrences are added to.
     */
    @Override
    public synchronized void findOccurrences(IQuery query, SearchFilter filter, ISearchCollector collector)
    {
        if (query instanceof Query)
			((Query)query).addSearchTerm(CSSNameConverter.createCSSName(((Query)query).getDefinition().getShortName()));

        super.findOccurrences(query, filter, collector);
    }


    /**
     * A helper method for the various listener methods that tests to see if the given IFileSpecification
     * should be indexed.  A file is indexed if it is not inside that project's output folder and is a
     * resource of the project.
     *
     * @return True if this file should be indexed, false otherwise.
     */
    private synchronized boolean shouldIndexFile(IProject project, IFileSpecification fileSpec)
    {
        Path path = new Path(fileSpec.getPath());
        
        if (!project.getSpecification().isInOutputFolder(path))
        {
	        if (project.getSpecification().containsResource(path, false, false))
	        {
	        	return true;
	        }
        }

        return false;
    }

    /**
     * Notifies the listener that the IFileSpecification passed in has just now been added
     * to the project, and should be indexed.
     *
     * @param fileSpec A IFileSpecification instance that may be indexed by this DataProvider.
     */
    @Override
    public synchronized void fileAdded(IProject project, IFileSpecification fileSpec)
    {
        if (shouldIndexFile(project, fileSpec))
            super.fileAdded(project, fileSpec);
    }

    /**
     * Notifies the listener that the IFileSpecification passed in has just now changed
     * within the project, and should be reindexed.
     *
     * @param fileSpec A IFileSpecification instance that may be reindexed by this DataProvider.
     */
    @Override
    public synchronized void fileChanged(IProject project, IFileSpecification fileSpec)
    {
        if (shouldIndexFile(project, fileSpec))
            super.fileChanged(project, fileSpec);
    }

    /**
     * Notifies the listener that the IFileSpecification passed in has just now been deleted
     * from the project, and should be removed from the index if it is inside of it.
     *
     * @param fileSpec A IFileSpecification instance that may be removed by this DataProvider.
     */
    @Override
    public synchronized void fileDeleted(IProject project, IFileSpecification fileSpec)
    {
        if (shouldIndexFile(project, fileSpec))
            super.fileDeleted(project, fileSpec);
    }

    @Override
    public boolean isIndexableFile(IFileSpecification spec)
    {
        if (!super.isIndexableFile(spec))
        {
            if ((spec == null) || !spec.getPath().endsWith("mxml")) // MXML files can contain CSS and are indexable too
                return false;
        }

        return true;
    }
}
