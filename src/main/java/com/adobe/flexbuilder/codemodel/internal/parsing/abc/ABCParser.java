package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCCommentRef;
import com.adobe.flexbuilder.codemodel.internal.project.IZipFileSpecification;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;

import flash.swf.Frame;
import flash.swf.Movie;
import flash.swf.MovieDecoder;
import flash.swf.TagDecoder;
import flash.swf.tags.DoABC;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osgi.framework.Version;

/**
 * This is a parser for a SWC file. It will delegate to other classes to
 * help gather metadata from the binary file handed to it.
 * 
 */
public class ABCParser
{
	private static final String CATALOG_XML = "catalog.xml";
	private static final String LIBRARY_SWF = "library.swf";
	private static final String XML = ".xml";
	
	private static final Pattern MANIFEST = Pattern.compile("manifest", Pattern.CASE_INSENSITIVE);
	
	private IZipFileSpecification fSpec;
	private FastCatalogReader fReader = new FastCatalogReader();
	
	/**
	 * Constructor
	 * @param spec
	 */
	public ABCParser(IZipFileSpecification spec)
	{
		fSpec = spec;
	}
	
	/**
	 * Returns the parsed information in the ComponentDefinitions
	 * @return List of ComponentDefinitions
	 */
	public List<ComponentDefinition> getNameMappings()
	{
		return fReader.getComponentDefinitions();
	}
	
	/**
	 * If the swc contains a manifest xml file
	 * @return boolean
	 */
	public boolean hasManifest()
	{
		Iterator<String> entries = fSpec.getEntries();
		boolean hasManifest = false;
		
		while (entries.hasNext())
		{
			String entry = (String)entries.next();
			if (entry.endsWith(XML))
			{
				Matcher matcher = MANIFEST.matcher(entry);
				if (matcher.find())
				{
					hasManifest = true;
					break;
				}
			}
		}
		return hasManifest;
	}
	
	/**
	 * Main entry point that this class performs.
	 * @param comments
	 * @return
	 * @throws Exception
	 */
	public SWCFileNode parse(Map<String, SWCCommentRef> comments)
		throws Exception
	{
		SWCFileNode tree = new SWCFileNode(fSpec.getPath());
		tree.setFileTimeStamp(fSpec.getLastModified());
		tree.setIsFat(comments != null && comments.size() > 0);
		
		fReader.parse(fSpec.getEntryStream(CATALOG_XML));
		
		tree.setFlexVersion(new Version(fReader.getFlexVersion()));
		
        ABCDecoder decoder = new ABCDecoder();
        
        // get ready to parse the library
        Movie movie = new Movie();
		MovieDecoder movieDecoder = new MovieDecoder(movie);        
		TagDecoder tagDecoder = new TagDecoder(fSpec.getEntryStream(LIBRARY_SWF));
		tagDecoder.parse(movieDecoder);

		// start parsing and put the ABCs into the tree
		int size = movie.frames.size();
		for (int i = 0; i < size; i++)
		{
			Frame f = (Frame)movie.frames.get(i);
			int abcSize = f.doABCs.size();
			
			for (int j = 0; j < abcSize; j++)
			{
				DoABC doABC = (DoABC)f.doABCs.get(j);
				// in order for the mod stamps to match up, get the name with the
				// '.' everywhere instead of '/'
				String name = doABC.name.replace('/', '.');
				tree.addDefinition(name, fReader.getModStamp(name));
				
				decoder.decode(tree, doABC.abc, doABC.name, comments);
			}
		}
		
		return tree;
	}
	
	/**
	 * Close the file specification.
	 * @throws IOException
	 */
	public void close()
		throws IOException
	{
		if (fSpec != null)
		{
			fSpec.close();
		}
	}
}
